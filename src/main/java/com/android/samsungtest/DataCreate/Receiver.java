/*
 * Handles two broadcasts. A secret dial code opens one of several screens in a new task. A copy
 * request makes sure an audio file exists in two places and then broadcasts a success action. For
 * the copy, mp3Copy checks each target with File.exists and calls makeFile only for a missing one,
 * and makeFile streams a raw resource into its target. onReceive stores the context in mContext
 * first, because mp3Copy and makeFile read it afterwards.
 */
package com.android.samsungtest.DataCreate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.FileUtils;
import android.util.Log;

import com.android.samsungtest.CurrentDataState.CurrentDataState;
import com.android.samsungtest.DataCopy.DataCopy;
import com.android.samsungtest.FileCopy.FileCopy;
import com.android.samsungtest.Ver.InternalVersion;
import com.android.samsungtest.Ver.MainVersion;
import com.android.samsungtest.Ver.SimpleVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Receiver extends BroadcastReceiver {

    /**
     * Set at the start of each onReceive; mp3Copy and makeFile rely on it, so calling them before
     * any onReceive leaves them without a context.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        // Secret code Receiver 
        if (intent.getAction().equals("android.provider.Telephony.SECRET_CODE"))
        {

            // Starts with no target class; a code that matches none of the branches below leaves
            // it without one, yet it is still started.
            Intent activityIntent = new Intent(Intent.ACTION_MAIN);
            
            // The dialled code arrives as the host part of the intent's data URI.
            String data = intent.getData().getHost();

            // The blocked state is checked only for the two copy codes; the other codes open their
            // screens whatever the key string says.
            if (isKeyStringBlocked()
                    && (data.equals("273283*255*3282*") || data.equals("273283*255*663282*"))) {
                // copy codes are ignored while the key string is blocked
                return;
            } else if (data.equals("3282*727336*")) {
                activityIntent.setClass(context, CurrentDataState.class);
            } else if (data.equals("273283*255*3282*")) {
                activityIntent.setClass(context, DataCopy.class);
            } else if (data.equals("273283*255*663282*")) {
                activityIntent.setClass(context, FileCopy.class);
            } else if (data.equals("4986*2650468")) {
            	activityIntent.setClass(context, MainVersion.class);
            } else if (data.equals("1234")) {
            	activityIntent.setClass(context, SimpleVersion.class);
            } else if (data.equals("44336")) {
            	activityIntent.setClass(context, InternalVersion.class);
            } 
            
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
            
        } else if(intent.getAction().equals("com.android.samsungtest.Mp3_COPY")){
        	this.mp3Copy();
 		}

    }

    /**
     *  Responsible for copying  MP3 file on the SDcard.
     */
    public void mp3Copy(){
    	File DataFile = new File("data/data/com.android.samsungtest.DataCreate/files/mp3_1khz.mp3");
		Log.i("DataCopyRilSupport", String.valueOf(DataFile.exists()));
    	
		// Verify that the file existing in the path to "data/data/com.android.samsungtest.DataCreate/files" 
		if(!DataFile.exists()){
			// makeFile chooses its branch by comparing its argument with this same literal, so the
			// text must stay identical in both places.
			makeFile("data/data/com.android.samsungtest.DataCreate/files/mp3_1khz.mp3");
		}
		
		File mp3SrcFile = new File("/sdcard/1kHz.mp3");
    	Log.i("DataCopyRilSupport..", String.valueOf(mp3SrcFile.exists())); 		    	
    	
    	// Verify that mp3 file existing on an SDCard
		if(!mp3SrcFile.exists()){
			// For any other argument, makeFile writes to the fixed SD card path.
			makeFile("/sdcard/1kHz.mp3");
		}
     	
    	// makeFile catches and logs every exception, so this success broadcast is sent whether or
    	// not the copies succeeded.
    	Log.i("DataCopyRilSupport","sendSuccess :com.android.samsungtest.Mp3_COPY_SUCCESS");
		Intent copyAction = new Intent("com.android.samsungtest.Mp3_COPY_SUCCESS");
		mContext.sendBroadcast(copyAction);		
    }
    
    /**
     *  Returns whether the key string is blocked.
     */
    private boolean isKeyStringBlocked() {
        // The default stays when reading the file throws IOException, so an unreadable file counts
        // as not blocked.
        String keyStrState = "OFF";

        try {
            // Reads at most 32 bytes of the file as text.
            keyStrState = FileUtils.readTextFile(new File("/efs/imei/keystr"), 32, null);
        } catch (IOException e) {
            /* ignore */
        }
        // This is a substring test, so text around the marker, such as a trailing newline, does
        // not matter; "ON" gives true and "OFF" gives false.
        return keyStrState.contains("ON");
    }
    
    
    /**
     *  Responsible for copying the file using stream.
     */
    public void makeFile(String argFilePath){
    	InputStream myInput = null;
    	
    	try {
    		// The private-files path is written through openFileOutput by bare file name; every
    		// other argument ends up at the fixed SD card path, whatever it names.
    		if(argFilePath == "data/data/com.android.samsungtest.DataCreate/files/mp3_1khz.mp3"){
    			OutputStream myOutput = mContext.openFileOutput("mp3_1khz.mp3", Context.MODE_WORLD_READABLE);           	
	    		myInput = mContext.getResources().openRawResource(R.raw.mp3_1khz);
	    		// The copy works in 2000-byte chunks until read returns no more bytes; a 4500-byte
	    		// resource is written as 2000, 2000 and 500 bytes.
	    		byte[] buffer = new byte[2000];
	    		int length;
	    		
	    		while ((length = myInput.read(buffer))>0) {
	    			myOutput.write(buffer, 0, length);
	    		}

				myOutput.flush();
				myOutput.close();
				myInput.close();
    		}else{
    			Log.i("DataCreate", "i am before file");
    			
    			// The argument is not used here; the SD card path is fixed.
    			FileOutputStream myOutputs = new FileOutputStream(new File("/sdcard/1kHz.mp3"));
    			
    			myInput = mContext.getResources().openRawResource(R.raw.mp3_1khz);
	    		byte[] buffer = new byte[2000];
	    		int length;
	    		
	    		while ((length = myInput.read(buffer))>0) {
	    			myOutputs.write(buffer, 0, length);
	    		}
	    		
	    		myOutputs.flush();
	    	    myOutputs.close();
	    		myInput.close();	    		
    		}

    	} catch(Exception e) {
    		// Any failure is only logged, so the caller cannot tell that a copy failed.
    		Log.e("FileCopyError", e.toString());
    	}
    	
    }

}
