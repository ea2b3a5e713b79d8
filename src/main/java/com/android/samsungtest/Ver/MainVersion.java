package com.android.samsungtest.Ver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

/**
 * Shows PDA, phone, hardware, RF calibration date and CSC values from system properties. The
 * approved PDA and approved CSC lines are each removed from the layout when their property equals
 * "none".
 */
public class MainVersion extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_version);

        TextView pdatv = (TextView) findViewById(R.id.pda);
        TextView pdabackuptv = (TextView) findViewById(R.id.pda_hidden);        
        TextView phonetv = (TextView) findViewById(R.id.phone);
        TextView hwtv = (TextView) findViewById(R.id.hw);
	TextView rfcalldate = (TextView) findViewById(R.id.rfcalldate);
        TextView csctv = (TextView) findViewById(R.id.csc);
        TextView cscbackuptv = (TextView) findViewById(R.id.csc_hidden);

        pdatv.setText("PDA : "+SystemProperties.get("ro.build.PDA", "Unknown"));
        // Only the exact text "none" hides this line, and the value is read without the "Unknown"
        // default used elsewhere.
        if(!"none".equals(SystemProperties.get("ril.approved_codever")))
            pdabackuptv.setText("approved PDA : "+SystemProperties.get("ril.approved_codever"));
        else
            pdabackuptv.setVisibility(View.GONE);

        phonetv.setText("Phone : "+SystemProperties.get("ril.sw_ver", "Unknown"));
        hwtv.setText("H/W : "+ SystemProperties.get("ril.hw_ver","Unknown"));

        rfcalldate.setText("RFCallDate : "+SystemProperties.get("ril.rfcal_date","Unknown"));

        // This check has no else, unlike the approved lines: when the official CSC is "none", the
        // view stays visible with whatever text the layout gives it.
        if(!"none".equals(SystemProperties.get("ril.official_cscver")))
            csctv.setText("CSC : "+SystemProperties.get("ril.official_cscver", "Unknown"));
        // GONE frees the space of the approved CSC line as well as hiding it.
        if(!"none".equals(SystemProperties.get("ril.approved_cscver")))
            cscbackuptv.setText("approved CSC : "+SystemProperties.get("ril.approved_cscver","Unknown"));
        else
            cscbackuptv.setVisibility(View.GONE);

    }
}
