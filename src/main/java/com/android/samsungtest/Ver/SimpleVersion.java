/*
 * Shows one PDA line, one phone line and one CSC line from system properties. An approved PDA or
 * CSC value replaces the official one whenever it is set to anything other than "none". The PDA
 * and phone values are then cut at their first underscore. All four raw values are logged first.
 */
package com.android.samsungtest.Ver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

public class SimpleVersion extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_version);
        TextView pdatv = (TextView) findViewById(R.id.pda);
        TextView phonetv = (TextView) findViewById(R.id.phone);
        TextView csctv = (TextView) findViewById(R.id.csc);
        String pdaVersion = SystemProperties.get("ro.build.PDA", "Unknown");
        String phoneVersion = SystemProperties.get("ril.sw_ver", "Unknown");
        String cscVersion = SystemProperties.get("ril.official_cscver", "Unknown");
        String cscVersionapprove = SystemProperties.get("ril.approved_cscver", "Unknown");
        
        Log.i("simple ver : ","pdaVersion : "+pdaVersion);
        Log.i("simple ver : ","phoneVersion  : "+phoneVersion);
        Log.i("simple ver : ","CSC official : "+cscVersion);
        Log.i("simple ver : ","CSC approve  : "+cscVersionapprove);
        
        // The "none" default makes an unset property behave like "none", so the official value is
        // kept; an approved code of "XYZ_1" would show as "XYZ".
        if(!"none".equals(SystemProperties.get("ril.approved_codever", "none"))){
            pdaVersion = SystemProperties.get("ril.approved_codever");
        }
        // The approved CSC replaces the official one in the same way.
        if(!"none".equals(SystemProperties.get("ril.approved_cscver", "none"))){
            cscVersion = SystemProperties.get("ril.approved_cscver");
        }
        
        // The CSC value is never trimmed, so an underscore in it is displayed.
        pdaVersion = trimHiddenVersion(pdaVersion);
        phoneVersion = trimHiddenVersion(phoneVersion);

	    pdatv.setText("PDA : "+pdaVersion);
	    phonetv.setText("PHONE : "+phoneVersion);
	    csctv.setText("CSC : "+cscVersion);

    }

    /**
     * Returns the text before the first underscore, or the whole string when there is none; for
     * example "A1_B2" gives "A1".
     */
    private String trimHiddenVersion(String version) {
        int i = version.indexOf('_');
        if(i != -1) return version.substring(0,i);
        else return version;
    }

}
