/*
 * Shows PDA, phone and FTA software versions from system properties, with "Unknown" for any that
 * is unset. The PDA and phone values are cut at their first underscore before display.
 */
package com.android.samsungtest.Ver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemProperties;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

public class FTASWVersion extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fta_sw_version);
        TextView pdatv = (TextView) findViewById(R.id.pda);
        TextView phonetv = (TextView) findViewById(R.id.phone);
        TextView ftaSwvertv = (TextView) findViewById(R.id.fta_swver);
        String pdaVersion = SystemProperties.get("ro.build.PDA", "Unknown");
        String phoneVersion = SystemProperties.get("ril.sw_ver", "Unknown");

        pdaVersion = trimHiddenVersion(pdaVersion);
        phoneVersion = trimHiddenVersion(phoneVersion);

	    pdatv.setText("PDA : "+pdaVersion);
	    phonetv.setText("PHONE : "+phoneVersion);
	    // The FTA software version is shown untrimmed.
	    ftaSwvertv.setText("FTA SW VERSION : "+SystemProperties.get("ro.build.FTAswver", "Unknown"));

     
    }

    /**
     * Returns the text before the first underscore, or the whole string when there is none; for
     * example "ABC123_X9" gives "ABC123" and "_X" gives an empty result.
     */
    private String trimHiddenVersion(String version) {
        int i = version.indexOf('_');
        if(i != -1) return version.substring(0,i); 
        else return version;
    }

}
