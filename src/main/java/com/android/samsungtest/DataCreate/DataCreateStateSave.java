package com.android.samsungtest.DataCreate;

import android.content.Context;

import java.util.HashMap;

/**
 * DataCreateStateSave class 
 * The full name "DataCreate State Save".
 * Class for storing status data.
 */
public class DataCreateStateSave {
	
	/**
	 * Created eagerly; every getInstance call returns this same object.
	 */
	private static DataCreateStateSave sInstance = new DataCreateStateSave();
    private Context mContext;

    private HashMap<String, String> mProperties = new HashMap<String, String>();
    
    // constructor, singleton 
    private DataCreateStateSave() {}

    /**
     * Re-reads the stored count and replaces the held Context on every call, not only the first.
     */
    public static DataCreateStateSave getInstance(Context context) {
    	sInstance.init(context);
        return sInstance;
    }
    
    /**
     * initialization method called getInstance 
     * Read the status data from the the Shared Preference.
     */
    private void init(Context context) {
    	mContext = context;
    	
    	// A private preferences file. The count defaults to "0" when it was never stored.
    	String datacopyCount = mContext.getSharedPreferences("datacreate.preferences_name", Context.MODE_PRIVATE).
		getString("datacreat.datacopy.count", "0");
    	
    	// The property key matches the preference key as spelled. getProperty returns null for any
    	// other name.
    	mProperties.put("datacreat.datacopy.count", datacopyCount);
    	
    }
    
	public String getProperty(String name) { return mProperties.get(name); }

}
