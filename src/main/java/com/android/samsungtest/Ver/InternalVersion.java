/*
 * Shows phone, PDA, CSC, build time and changelist values as raw system property text, with
 * "Unknown" for any that is unset. The CSC line is removed from the layout when its property
 * equals "none".
 */
package com.android.samsungtest.Ver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

public class InternalVersion extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.internal_version);
        TextView phoneVerTV = (TextView) findViewById(R.id.phone_ver);
        TextView pdaVerTV = (TextView) findViewById(R.id.pda_ver);
        TextView cscVerTV = (TextView) findViewById(R.id.csc_ver);
        TextView buildtimetv = (TextView) findViewById(R.id.build_time);
        TextView changelisttv = (TextView) findViewById(R.id.changelist);

        phoneVerTV.setText("Phone : "+SystemProperties.get("ril.sw_ver", "Unknown"));
        pdaVerTV.setText("PDA : "+SystemProperties.get("ro.build.PDA", "Unknown"));
        // Only the exact text "none" hides the line; when the property is unset, the line stays
        // visible and shows "Unknown".
        if(!"none".equals(SystemProperties.get("ril.official_cscver")))
            cscVerTV.setText("CSC : "+SystemProperties.get("ril.official_cscver", "Unknown"));
        else
            cscVerTV.setVisibility(View.GONE);
        // The build date and changelist are shown exactly as the properties hold them.
        buildtimetv.setText("Build Time : "+ SystemProperties.get("ro.build.date","Unknown"));
        changelisttv.setText("Changelist : "+SystemProperties.get("ro.build.changelist","Unknown"));
    }
}
