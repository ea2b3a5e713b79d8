/*
 * Shows a single screen with the FTA hardware version read from a system property, or "Unknown"
 * when the property is unset.
 */
package com.android.samsungtest.Ver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemProperties;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

public class FTAHWVersion extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fta_hw_version);
		TextView hwvertv = (TextView) findViewById(R.id.hwversion);

        String hwVer = SystemProperties.get("ro.build.FTAhwver", "Unknown");
		hwvertv.setText("FTA HW VERSION: " + hwVer );
    }
}
