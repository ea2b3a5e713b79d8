/*
 * Fills device storage with copies of sample media: image, mp3, video and voice-memo samples are
 * read from a loaddata folder on the SD card, and a chosen number of copies of each, named with an
 * mdata_ prefix, is written to the user or system destination picked in a radio group. The full
 * button estimates how many copies fit in the free space of that destination plus the space held
 * by earlier mdata_ clones, and writes those counts into the four edit fields. The start button
 * parses the fields, locks the buttons and starts a FileCopyThread that copies each type in turn
 * under a wake lock, posting toasts and finally onFinish through the shared static Handler. A
 * storage broadcast receiver sets or clears the static DataCopyOk flag, which the copy loops check
 * before each file. Views, paths, source lists and counts are static, so the activity and the copy
 * thread share them.
 */
package com.android.samsungtest.FileCopy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.samsungtest.DataCreate.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileCopy extends Activity {
	private final String TAG = "FileCopy";
	private TextView mPhotoText;
	private TextView mVideoText;
	private TextView mMp3Text;
	private TextView mVoiceText;
	/**
	 * Name of the SharedPreferences file that keeps the chosen destination under PATH_KEY, stored
	 * as USER_SPACE_VALUE or SYSTEM_SPACE_VALUE.
	 */
	private final String COPY_PATH_NAME = "filecopy.preferences_name";
	private final String USER_SPACE_VALUE = "user_space";
	private final String SYSTEM_SPACE_VALUE = "system_space";
	private final String PATH_KEY = "path";
	/**
	 * SYSTEM and USER choose the destination in setPath and the scan root in startFileCalculation;
	 * any other value falls to each switch's default.
	 */
	private final int SYSTEM = 1;
	private final int USER = 2;
	/**
	 * Bytes held by existing mdata_ files under the scanned root; calculateUsingSpace adds to it
	 * and setMaxNumber adds it to the free space and then resets it to zero, so every estimate
	 * starts from a fresh scan.
	 */
	private long mCloneSize;
	/**
	 * Filled from broadcast extras by mMaxNumBroadcastReceiver; setMaxNumber does not read these
	 * four fields.
	 */
	private long mSystemJpgSize;
	private long mSystem3gpSize;
	private long mSystemMp3Size;
	private long mSystemAmrSize;

	/**
	 * Created with no looper argument, so it posts to the looper of the thread that loads the
	 * class; showToast and run post here so toasts and onFinish do not run on the copy thread.
	 */
	private static Handler mHandler = new Handler();
    private static Button mResetButton;

	private EditText mPhoto;
	private EditText mMp3;
	private EditText mVideo;
	private EditText mVoiceMemo;
	private Context mContext;
	private RadioGroup mCopyPathGroup;

	/**
	 * Counts parsed from the edit fields by threadStart; they are still zero when init builds
	 * mFileCopyThread, which is never started and serves only for its path setters, showToast and
	 * getSrcFile.
	 */
	private int mPhotoCopyNum = 0;
	private int mMp3CopyNum = 0;
	private int mVideoCopyNum = 0;
	private int mVoiceMemoNum = 0;
	/**
	 * Static so that the static onFinish, posted from the copy thread, can reach the progress bar
	 * and buttons.
	 */
	private static ProgressBar mProgressBar;
	private static Button mButton;
	private static Button mFullButton;
	private static FileCopyThread mFileCopyThread;

	/**
	 * The copy loops read DataCopyOk before each file; tmpDataCopyOk keeps the last state the
	 * storage receiver reported, so the start button can restore it for the system destination,
	 * while the user destination resets DataCopyOk to true.
	 */
	private static Boolean DataCopyOk = true;
	private static Boolean tmpDataCopyOk = true;
	/**
	 * Created in init; the copy thread acquires it at the start of run and releases it when all
	 * four types are done.
	 */
	private static PowerManager.WakeLock mWakeLock;
	/**
	 * Chooses between two sets of source, destination and scan paths, and between copyFile_sd and
	 * copyFile; it starts false.
	 */
	private static Boolean bADM_ATCMD_AIRES = false;

	/**
	 * Built by makeSrcList and read by setMaxNumber and copyFile_sd; each count is the modulus
	 * copyFile_sd uses to cycle through its list, and each size is the total bytes of one pass
	 * over that list.
	 */
	private static ArrayList<File> imgSrcPathList;
	private static ArrayList<File> mp3SrcPathList;
	private static ArrayList<File> videoSrcPathList;
	private static ArrayList<File> voiceSrcPathList;
	private static long limgSrcSize = 0;
	private static long lmp3SrcSize = 0;
	private static long lvideoSrcSize = 0;
	private static long lvoiceSrcSize = 0;
	private static int iImgSrcCount = 0;
	private static int iMp3SrcCount = 0;
	private static int ivideoSrcCount = 0;
	private static int ivoiceSrcCount = 0;

	/**
	 * Makes makeSrcList run once per visible session: a button press sets it before building the
	 * lists, and onCreate, onResume and onPause clear it so the next press rescans the folders.
	 */
	private static boolean srcChecked;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		setContentView(R.layout.file_copy);
		srcChecked = false;
		init();
		// Runs after init, which looks up the edit fields this writes to.
		defaultSet();
		// Registered after init because the receiver's onReceive reads mCopyPathGroup.
		registerBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared so files added to the loaddata folders while the activity was away are picked up
		// by the next press.
		srcChecked = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		srcChecked = false;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration made in onCreate.
		unRegisterBroadcastReceiver();
		super.onDestroy();
		Log.e(TAG, "onDestroy");
	}

	/**
	 * With the filter used here, any action other than ACTION_DEVICE_STORAGE_OK is
	 * ACTION_DEVICE_STORAGE_LOW and clears DataCopyOk; a running copy loop sees the change before
	 * its next file.
	 */
	private BroadcastReceiver mDeviceStorageCheck = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.i(TAG, "mDeviceStroagelowcheck + DataCopyOk = " + String.valueOf(DataCopyOk));

			if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
				DataCopyOk = true;
			} else {
				DataCopyOk = false;
			}
            tmpDataCopyOk = DataCopyOk;

			Log.i(TAG, "mDeviceStroagelowcheck + DataCopyOk = " + String.valueOf(DataCopyOk));
			Log.i(TAG, "system space =  " + mCopyPathGroup.getCheckedRadioButtonId());
		}
	};

	/**
	 * When it fires, drops the storage receiver and restores the buttons through onFinish.
	 */
	private BroadcastReceiver mCompleteBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unRegisterBroadcastReceiver();
			onFinish();
		}
	};

	/**
	 * Reads four sizes, each defaulting to 10 when absent, then recomputes the copy counts for the
	 * selected destination.
	 */
	private BroadcastReceiver mMaxNumBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			unRegisterBroadcastReceiver();
			mSystemJpgSize = intent.getIntExtra("SIZE_JPG", 10);
			mSystem3gpSize = intent.getIntExtra("SIZE_3GP", 10);
			mSystemMp3Size = intent.getIntExtra("SIZE_MP3", 10);
			mSystemAmrSize = intent.getIntExtra("SIZE_AMR", 10);
			setMaxNumber(mCopyPathGroup.getCheckedRadioButtonId() == R.id.system_space);
		}
	};

	private void registerBroadcastReceiver() {
		Log.i(TAG, "registerBroadcastReceiver");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
		intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
		registerReceiver(mDeviceStorageCheck, intentFilter);
	}

	private void unRegisterBroadcastReceiver() {
		Log.i(TAG, "unRegisterBroadcastReceiver");
		unregisterReceiver(mDeviceStorageCheck);
	}

	/**
	 * Resets each count field to one copy.
	 */
	private void defaultSet() {
		mPhoto.setText("1");
		mMp3.setText("1");
		mVideo.setText("1");
		mVoiceMemo.setText("1");
	}

	/**
	 * Undoes what threadStart did to the views: hides the progress bar and makes all three buttons
	 * usable again.
	 */
	public static void onFinish() {
		mProgressBar.setVisibility(View.INVISIBLE);
		mResetButton.setVisibility(View.VISIBLE);
		mResetButton.setClickable(true);
		mButton.setClickable(true);
		mFullButton.setClickable(true);
	}

	/**
	 * New empty lists and zeroed totals, so a rescan does not add to the previous one.
	 */
	private void setDefaultSrcList() {
		imgSrcPathList = new ArrayList<File>();
		mp3SrcPathList = new ArrayList<File>();
		videoSrcPathList = new ArrayList<File>();
		voiceSrcPathList = new ArrayList<File>();

		limgSrcSize = 0;
		lmp3SrcSize = 0;
		lvideoSrcSize = 0;
		lvoiceSrcSize = 0;

		iImgSrcCount = 0;
		iMp3SrcCount = 0;
		ivideoSrcCount = 0;
		ivoiceSrcCount = 0;
	}

	/**
	 * Scans the four loaddata folders and keeps, per type, the regular files whose names contain
	 * an accepted extension, adding up their count and total bytes. A missing or empty folder
	 * shows a toast and moves on to the next type, leaving that type's count at zero.
	 */
	private void makeSrcList() {
		File srcfolder = null;
		File[] srcFiles;

		setDefaultSrcList();

		// The folders image, sound, mp3 and video, in the order of the FileCopyThread type constants.
		for (int dir=FileCopyThread.IMAGETYPE;dir<=FileCopyThread.VIDEOTYPE;dir++)
		{
			// Each case sets srcfolder or skips the type with continue when its folder does not
			// exist.
			switch(dir) {
				case FileCopyThread.IMAGETYPE:{
					   srcfolder = new File("mnt/sdcard/loaddata/image");
					   if (srcfolder.exists() == false) {
						   mFileCopyThread.showToast("Check Loaddata in T-Flash\nImage Loaddata folder is not existed" );
						   Log.d(TAG,"Check Loaddata in T-Flash\nImage Loaddata folder" + " is not existed" );
						   continue;
					   }
				   }
				   break;
				case FileCopyThread.SOUNDTYPE:{
					   srcfolder = new File("mnt/sdcard/loaddata/sound");
					   if (srcfolder.exists() == false) {
						   mFileCopyThread.showToast("Check Loaddata in T-Flash\nSound Loaddata folder is not existed" );
						   Log.d(TAG,"Check Loaddata in T-Flash\nSound Loaddata folder" + " is not existed" );
						   continue;
					   }
				   }
				   break;
				case FileCopyThread.MP3TYPE:{
					   srcfolder = new File("mnt/sdcard/loaddata/mp3");
					   if (srcfolder.exists() == false) {
						   mFileCopyThread.showToast("Check Loaddata in T-Flash\nMP3 Loaddata folder is not existed" );
						   Log.d(TAG,"Check Loaddata in T-Flash\nMP3 Loaddata folder" + " is not existed" );
						   continue;
					   }
				}
				break;
				case FileCopyThread.VIDEOTYPE:{
					   srcfolder = new File("mnt/sdcard/loaddata/video");
					   if (srcfolder.exists() == false) {
						   mFileCopyThread.showToast("Check Loaddata in T-Flash\nVideo Loaddata folder is not existed" );
						   Log.d(TAG,"Check Loaddata in T-Flash\nVideo Loaddata folder" + " is not existed" );
						   continue;
					   }
				}
				break;
				default:
				{
				}
			}

			srcFiles = srcfolder.listFiles();
			
			// A folder with no entries shows a toast and leaves that type's list empty.
			int iCount = srcFiles.length;
			if ( iCount <= 0 )
			{	
				mFileCopyThread.showToast("no file in folder");
				Log.d(TAG,dir+" have no file in folder");
				continue;
			}
			
			for(int ilist=0;ilist<srcFiles.length;ilist++)
			{
			    // Subfolders are ignored, and names are matched with contains, so a file named
			    // 'a.jpg.txt' also counts as an image.
			    if(srcFiles[ilist].isFile())
			    {
				   switch(dir) {
					   case FileCopyThread.IMAGETYPE:
					   {
						   // Images accept .jpg, .bmp and .gif; the other types accept .amr, .mp3,
						   // and .3gp, .mp4 or .wmv.
						   if(srcFiles[ilist].getName().contains(".jpg") || srcFiles[ilist].getName().contains(".bmp") || srcFiles[ilist].getName().contains(".gif")) {
							   imgSrcPathList.add(srcFiles[ilist]);
							   limgSrcSize += srcFiles[ilist].length();
							   iImgSrcCount++;
							   Log.i(TAG," Source List :"+srcFiles[ilist].getName()+"     Count :"+ilist+"  iImgSrcCount : "+iImgSrcCount+"   limgSrcSize :"+limgSrcSize);
						   }
					   }
					   break;
					   case FileCopyThread.SOUNDTYPE:
					   {
							if(srcFiles[ilist].getName().contains(".amr")) {
								voiceSrcPathList.add(srcFiles[ilist]);
								lvoiceSrcSize += srcFiles[ilist].length();
								ivoiceSrcCount++;
								Log.i(TAG," Source List :"+srcFiles[ilist].getName()+"     Count :"+ilist+"  ivoiceSrcCount : "+ivoiceSrcCount+"   lvoiceSrcSize : "+lvoiceSrcSize);
							}
						}
						break;
						case FileCopyThread.MP3TYPE:
						{
								if(srcFiles[ilist].getName().contains(".mp3")) {
								mp3SrcPathList.add(srcFiles[ilist]);
								lmp3SrcSize += srcFiles[ilist].length();
								iMp3SrcCount++;
								Log.i(TAG," Source List :"+srcFiles[ilist].getName()+"     Count :"+ilist+"  iMp3SrcCount : "+iMp3SrcCount+"    lmp3SrcSize : "+lmp3SrcSize);
							}
					    }
						break;
						case FileCopyThread.VIDEOTYPE:
						{
							if(srcFiles[ilist].getName().contains(".3gp")||srcFiles[ilist].getName().contains(".mp4")||srcFiles[ilist].getName().contains(".wmv")) {
								videoSrcPathList.add(srcFiles[ilist]);
								lvideoSrcSize += srcFiles[ilist].length();
								ivideoSrcCount++;
								Log.i(TAG," Source List :"+srcFiles[ilist].getName()+"     Count :"+ilist+"  ivideoSrcCount : "+ivideoSrcCount+"   lvideoSrcSize"+lvideoSrcSize);
							}
						}
						break;
						default:
						break;
				   }	
			    }
			}
		}
	}

	/**
	 * Rescans the destination's root for earlier clones and adds their size to the free space
	 * there, since new copies with the same names replace them. That budget is then split among
	 * the four types, and the resulting copy counts are written into the edit fields; a failed
	 * check shows a toast and leaves the fields unchanged.
	 */
	private void setMaxNumber(boolean bSystem) {
	    long totalSpace;
	  	long photoFullSpace = 0;
		long videoFullSpace;
		long mp3FullSpace;
		long voiceFullSpace;

		long photoFullNumber = 0;
		long videoFullNumber = 0;
		long mp3FullNumber = 0;
		long voiceFullNumber = 0;

		// The system side reads the free space of /data, or /sdcard when bADM_ATCMD_AIRES is set;
		// the user side reads external storage.
		if (bSystem) {
			startFileCalculation(SYSTEM);
			totalSpace = getSystemMemorySpace();
			Log.d(TAG,"totalSpace : "+totalSpace);
			totalSpace += mCloneSize;
			Log.d(TAG,"totalSpace : "+totalSpace+"   mCloneSize : "+mCloneSize);
		} else {
			startFileCalculation(USER);
			totalSpace = getUserMemorySpace();
			totalSpace += mCloneSize;
			Log.d(TAG,"test 1 totalSpace : "+totalSpace+"   mCloneSize : "+mCloneSize);
		}
		mCloneSize = 0;

		// With bADM_ATCMD_AIRES set, one set is every source file of a type once, and a count is
		// whole sets times files per set. Video takes two thirds, mp3 two thirds of what is left,
		// photos nine tenths of what is left after that, and voice memos the rest minus 100 MiB.
		if (bADM_ATCMD_AIRES)
		{
			if (totalSpace > 0) {
				// All four types need at least one source file; otherwise each empty type gets its
				// own toast and the fields keep their values.
				if (iImgSrcCount > 0 && ivoiceSrcCount > 0  && iMp3SrcCount > 0 && ivideoSrcCount > 0)
				{
					long imgtemp = 0;
					long mp3temp = 0;
					long videotemp = 0;
					videoFullSpace = (totalSpace / 3) * 2;
					// A type whose share is below one full set plus 100 MiB gets a toast, and its
					// count stays zero.
					if(videoFullSpace < (lvideoSrcSize + 100 * 1024 * 1024))
					{
						mFileCopyThread.showToast("Memory is low for Video copy !!");
					}
					else
					{
						// Example: totalSpace 3000 MiB and three videos totalling 300 MiB give
						// videoFullSpace 2000 MiB, videotemp 2000 / 300 = 6 whole sets and
						// videoFullNumber 6 x 3 = 18.
						videotemp = videoFullSpace / lvideoSrcSize;
						videoFullNumber = videotemp * ivideoSrcCount;
						Log.d(TAG, "  videotemp : " + videotemp + " x  ivideoSrcCount : " + ivideoSrcCount +"  = videoFullNumber :" + videoFullNumber);
					}

					// Continuing the example, four mp3s totalling 100 MiB get (3000 - 1800) / 3 x
					// 2 = 800 MiB, so mp3temp 8 and mp3FullNumber 32. A type that failed its check
					// leaves its temp at zero, so its share stays in the pool for later types.
					mp3FullSpace = ((totalSpace - lvideoSrcSize * videotemp) / 3) * 2;
					if(mp3FullSpace < (lmp3SrcSize + 100 * 1024 * 1024))
					{
						mFileCopyThread.showToast("Memory is low for Mp3 copy !!");
					}
					else
					{
						mp3temp = mp3FullSpace / lmp3SrcSize;
						mp3FullNumber = mp3temp * iMp3SrcCount;

						Log.d(TAG, "  mp3temp : " + mp3temp + " x  iMp3SrcCount : " + iMp3SrcCount +"  = mp3FullNumber :" + mp3FullNumber);
					}

					// Five images totalling 20 MiB then get (3000 - 1800 - 800) / 10 x 9 = 360
					// MiB, so imgtemp 18 and photoFullNumber 90.
					photoFullSpace = ((totalSpace - lvideoSrcSize * videotemp - lmp3SrcSize * mp3temp)/ 10) * 9;
					if(photoFullSpace < (limgSrcSize + 100 * 1024 * 1024))
					{
						mFileCopyThread.showToast("Memory is low for Photo copy !!");
					}
					else
					{
						imgtemp = photoFullSpace / limgSrcSize;
						photoFullNumber = imgtemp * iImgSrcCount;
						Log.d(TAG, "  imgtemp : " + imgtemp + " x  iImgSrcCount : " + iImgSrcCount +"  = photoFullNumber :" + photoFullNumber);
					}

					// Voice memos get what the other types leave, less a further 100 MiB; in the
					// example that is 3000 - 1800 - 800 - 360 - 100 = -60 MiB, so the check fails
					// and the voice count stays 0.
					voiceFullSpace = totalSpace - lvideoSrcSize * videotemp - lmp3SrcSize * mp3temp - limgSrcSize * imgtemp - 100 * 1024 * 1024;
					if(voiceFullSpace < (lvoiceSrcSize + 100 *1024 *1024))
					{
						mFileCopyThread.showToast("Memory is low for Voice Memo copy !!");
					}
					else
					{
						long voicetemp = voiceFullSpace / lvoiceSrcSize;
						voiceFullNumber =  voicetemp * ivoiceSrcCount;
						Log.d(TAG, "  voicetemp : " + voicetemp + " x  ivoiceSrcCount : " + ivoiceSrcCount +"  = voiceFullNumber :" + voiceFullNumber);
					}
					mPhoto.setText(String.valueOf(photoFullNumber));
					mVideo.setText(String.valueOf(videoFullNumber));
					mMp3.setText(String.valueOf(mp3FullNumber));
					mVoiceMemo.setText(String.valueOf(voiceFullNumber));
				} else {
					if (iImgSrcCount <= 0) {
						mFileCopyThread.showToast("Photo File is not ready!!");
					}

					if (iMp3SrcCount <= 0) {
						mFileCopyThread.showToast("Mp3 File is not ready!!");
					}

					if (ivideoSrcCount <= 0) {
						mFileCopyThread.showToast("Video File is not ready!!");
					}

					if (ivoiceSrcCount <= 0) {
						mFileCopyThread.showToast("Voice Memo is not ready!!");
					}
				}
			} else {
				mFileCopyThread.showToast("Memory is low!!");
			}
		}
		else
		{
			// Without bADM_ATCMD_AIRES, each type is sized by the one file getSrcFile picks from
			// its source folder, and the split runs photo, voice, mp3, video: a quarter, then a
			// third of the rest, half of the rest, and all that remains.
			File srcFilePhoto = mFileCopyThread.getSrcFile(FileCopyThread.IMAGETYPE);
			File srcFileVoice = mFileCopyThread.getSrcFile(FileCopyThread.SOUNDTYPE);
			File srcFileMp3 = mFileCopyThread.getSrcFile(FileCopyThread.MP3TYPE);
			File srcFileVideo = mFileCopyThread.getSrcFile(FileCopyThread.VIDEOTYPE);

			Log.d(TAG, " test 2 totalSpace : "+totalSpace+"   mCloneSize : "+mCloneSize);

			if (totalSpace > 0) {
				if (srcFilePhoto != null && srcFileVoice != null  && srcFileMp3 != null && srcFileVideo != null)
				{
					// Zero-length sources are turned away here because each count below divides by
					// a file length.
					if ((srcFilePhoto.length() > 0) && (srcFileVoice.length() > 0) && (srcFileMp3.length() > 0) && (srcFileVideo.length() > 0))
					{
						Log.d(TAG, "test 3 totalSpace : "+totalSpace+"   photoFullSpace :"+photoFullSpace+"   srcFilePhoto.length() :"+srcFilePhoto.length()+"   srcFilePhoto :"+srcFilePhoto+"   photoFullNumber :"+photoFullNumber);
						// Example: totalSpace 1200 MB with photo 1 MB, voice 1 MB, mp3 4 MB and
						// video 10 MB gives 300 photos, (1200 - 300) / 3 = 300 voice memos, (1200
						// - 600) / 2 / 4 = 75 mp3s and (1200 - 900) / 10 = 30 videos.
						photoFullSpace = totalSpace / 4;
						photoFullNumber = photoFullSpace / srcFilePhoto.length();

						voiceFullSpace = (totalSpace - srcFilePhoto.length() * photoFullNumber) / 3;
						voiceFullNumber = voiceFullSpace / srcFileVoice.length();

						mp3FullSpace = (totalSpace - srcFilePhoto.length() * photoFullNumber
								- srcFileVoice.length() * voiceFullNumber) / 2;
						mp3FullNumber = mp3FullSpace / srcFileMp3.length();

						videoFullSpace = totalSpace - srcFilePhoto.length() * photoFullNumber
								- srcFileVoice.length() * voiceFullNumber - srcFileMp3.length() * mp3FullNumber;
						videoFullNumber = videoFullSpace / srcFileVideo.length();

						mPhoto.setText(String.valueOf(photoFullNumber));
						mVideo.setText(String.valueOf(videoFullNumber));
						mMp3.setText(String.valueOf(mp3FullNumber));
						mVoiceMemo.setText(String.valueOf(voiceFullNumber));
					} else {
						mFileCopyThread.showToast("copyied File size is zero!!");
					}
				} else {
					if (srcFilePhoto == null) {
						mFileCopyThread.showToast("Photo File is not ready!!");
					}

					if (srcFileMp3 == null) {
						mFileCopyThread.showToast("Mp3 File is not ready!!");
					}

					if (srcFileVideo == null) {
						mFileCopyThread.showToast("Video File is not ready!!");
					}

					if (srcFileVoice == null) {
						mFileCopyThread.showToast("Voice Memo is not ready!!");
					}
				}
			} else {
				mFileCopyThread.showToast("Memory is low!!");
			}
		}
	}

	/**
	 * Picks the root to scan for earlier clones from the destination and bADM_ATCMD_AIRES, then
	 * totals their bytes into mCloneSize. Without the flag, the system root /data/log holds the
	 * /data/log/filecopy destination and the user root holds loaddata/filecopy, so clones written
	 * there are found; the default case uses the user roots.
	 */
	private void startFileCalculation(int type) {
		File root = null;
		switch(type) {
			case SYSTEM:
				if (bADM_ATCMD_AIRES) {
					root = new File("/sdcard");
				} else {
				root = new File("/data/log");
			}
			break;
			case USER:
			if (bADM_ATCMD_AIRES) {
				root = new File("/sdcard/sd/loaddata");
			} else {
				root = new File("mnt/sdcard/loaddata");
			}

			break;
			default:
			if (bADM_ATCMD_AIRES) {
				root = new File("/sdcard/sd/loaddata");
			} else {
				root = new File("mnt/sdcard/loaddata");
			}

			break;
		}
		calculateUsingSpace(root, 0, 0);
	}

	/**
	 * Walks the tree depth-first and stops descending at depth 20, so very deep trees end.
	 * usedSize is passed along unchanged; the running total is kept in mCloneSize instead.
	 */
	private void calculateUsingSpace(File file, long usedSize, int depth) {
		if (depth >= 20) {
			Log.i(TAG, "MemoryStatusCalculating : Stop Calculating in folder's depth ='" + depth + "'," + file.getName());
		} else {
			if (file.isDirectory()) {
				if (bADM_ATCMD_AIRES) {
					Log.d("Pine_CSJ", "calculateUsingSpace Path = " + file.getPath());
					// With bADM_ATCMD_AIRES set, anything under /sdcard/sd is left out of the
					// total; in that mode it holds the loaddata source folders.
					if (file.getPath().contains("/sdcard/sd")) {
						Log.d("Pine_CSJ", "return /sdcard/sd/ = " + file.getPath());
						return;
					}
				}
				File[] children = file.listFiles();
				// listFiles gives null for a directory that cannot be read, and such a directory
				// adds nothing.
				if (children != null) {
					for (File child : children) {
						calculateUsingSpace(child, usedSize, depth + 1);
					}
				}
			} else {
				// Earlier clones are the files whose names start with the clone prefix "mdata_",
				// whatever folder they lie in; their length is added to mCloneSize.
				if (file.getName().startsWith("mdata_")) {
					mCloneSize += file.length();
				}
			}
		}
	}

	/**
	 * Free bytes the app may use on external storage: available blocks times block size, both
	 * widened to long first so the product does not overflow int.
	 */
	private long getUserMemorySpace() {
		String storagedir = Environment.getExternalStorageDirectory().toString();
		StatFs fs = new StatFs(storagedir);
		long blockSize = fs.getBlockSize();
		long availBlocks = fs.getAvailableBlocks();
		return availBlocks * blockSize;
	}

	/**
	 * Same product for /data, or for /sdcard when bADM_ATCMD_AIRES is set.
	 */
	private long getSystemMemorySpace() {
		String storagedir;

		if (bADM_ATCMD_AIRES) {
			storagedir = "/sdcard";
		} else {
			storagedir = "/data";
		}

		StatFs fs = new StatFs(storagedir);
		long blockSize = fs.getBlockSize();
		long availBlocks = fs.getAvailableBlocks();
		return availBlocks * blockSize;
	}

	/**
	 * Locks the buttons and shows progress before the copy thread starts, then parses the four
	 * counts; blank or non-numeric text gives 0, which makes the copy methods return at once for
	 * that type.
	 */
	private void threadStart() {
		mProgressBar.setVisibility(View.VISIBLE);
		mResetButton.setVisibility(View.INVISIBLE);
		mResetButton.setClickable(false);
		mButton.setClickable(false);
		mFullButton.setClickable(false);

		try {
			mPhotoCopyNum = Integer.parseInt(mPhoto.getText().toString().trim());
		} catch (NumberFormatException e) {
			mPhotoCopyNum = 0;
		}
		try {
			mMp3CopyNum = Integer.parseInt(mMp3.getText().toString().trim());
		} catch (NumberFormatException e) {
			mMp3CopyNum = 0;
		}
		try {
			mVideoCopyNum = Integer.parseInt(mVideo.getText().toString());
		} catch (NumberFormatException e) {
			mVideoCopyNum = 0;
		}
		try {
			mVoiceMemoNum = Integer.parseInt(mVoiceMemo.getText().toString());
		} catch (NumberFormatException e) {
			mVoiceMemoNum = 0;
		}
	}

	/**
	 * Creates the destination folders, looks up the views, builds the helper FileCopyThread, wires
	 * the three buttons, restores the saved destination and creates the wake lock. mFileCopyThread
	 * must exist before setPath runs, because setPath calls its path setters.
	 */
	private void init() {
		File dir = new File("/data/log/filecopy");
		dir.mkdir();

		if (bADM_ATCMD_AIRES)
		{
			File imageFile = new File("/sdcard/DCIM/Camera");
			if (!imageFile.isDirectory()) {
				imageFile.mkdirs();
			}

			File voiceFile = new File("mnt/sdcard/Sounds");
			if (!voiceFile.isDirectory()) {
				voiceFile.mkdirs();
			}
		} else {
			new File("mnt/sdcard/loaddata/filecopy").mkdirs();
		}

		mPhotoText = (TextView) findViewById(R.id.info_image);
		mVideoText = (TextView) findViewById(R.id.info_video);
		mMp3Text = (TextView) findViewById(R.id.info_sound);
		mVoiceText = (TextView) findViewById(R.id.info_voice_memo);
		mContext = this;
		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
		mProgressBar.setVisibility(View.INVISIBLE);
		mPhoto = (EditText) findViewById(R.id.image);
		mMp3 = (EditText) findViewById(R.id.sound);
		mVideo = (EditText) findViewById(R.id.video);
		mVoiceMemo = (EditText) findViewById(R.id.input);
		// Built with the counts still at zero; it is used for its static paths, showToast and
		// getSrcFile, not started.
		mFileCopyThread = new FileCopyThread(this, mPhotoCopyNum, mVideoCopyNum, mMp3CopyNum, mVoiceMemoNum);
		mFileCopyThread.setSrcPath();

        mFullButton = (Button) findViewById(R.id.full_button);
        mFullButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The source lists are built once per session before the first estimate.
                if (!srcChecked) {
                	srcChecked = true;
                	makeSrcList();
                }
				setMaxNumber(mCopyPathGroup.getCheckedRadioButtonId() == R.id.system_space);
			}
		});

        mResetButton = (Button) findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultSet();
			}
		});

		mButton = (Button) findViewById(R.id.button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!srcChecked) {
                	srcChecked = true;
                	makeSrcList();
                }

				// For the system destination, the last storage state reported decides whether
				// copying may proceed; the user destination ignores it.
				if ( mCopyPathGroup.getCheckedRadioButtonId() == R.id.system_space)
                		DataCopyOk = tmpDataCopyOk;
           		else
				   DataCopyOk = true;

				Log.i(TAG, "onClick + DataCopyOk = " + String.valueOf(DataCopyOk));

                threadStart();
				// A new thread for each press carries the parsed counts; its paths and source
				// lists are the static ones set earlier, shared with mFileCopyThread.
				FileCopyThread fileCopyThread = new FileCopyThread(FileCopy.this, mPhotoCopyNum, mVideoCopyNum,
						mMp3CopyNum, mVoiceMemoNum);

				fileCopyThread.start();
			}
		});

		mCopyPathGroup = (RadioGroup) findViewById(R.id.copy_path);
		// getProperty returns '0' when nothing is stored, which selects the user destination; a
		// stored value other than the two known ones leaves the group and the destination paths as
		// they are.
		String property = getProperty(PATH_KEY);

		if (!property.equals("0")) {
			if (property.equals(SYSTEM_SPACE_VALUE)) {
				mCopyPathGroup.check(R.id.system_space);
				setPath(SYSTEM);
			} else if (property.equals(USER_SPACE_VALUE)) {
				mCopyPathGroup.check(R.id.user_space);
				setPath(USER);
			}
		} else {
			mCopyPathGroup.check(R.id.user_space);
			setPath(USER);
		}

		// Set after the saved choice is checked above, so restoring it does not write the
		// preference again; each later change stores the new choice.
		mCopyPathGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.system_space) {
					try {
						setPath(SYSTEM);
						setProperty(PATH_KEY, SYSTEM_SPACE_VALUE);
					} catch (Exception ex) {
						System.err.println(ex);
					}

				} else if (checkedId == R.id.user_space) {
					try {
						setPath(USER);
						setProperty(PATH_KEY, USER_SPACE_VALUE);
					} catch (Exception ex) {
						System.err.println(ex);
					}
				}
			}
		});

		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on, dimmed, while held; ON_AFTER_RELEASE lets it stay on for a while
		// after release.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "FileCopy");
	}

	/**
	 * Resets the source paths, shows the destination in the four info labels and points the static
	 * destination paths at it; other types only reset the sources.
	 */
	private void setPath(int type) {

		mFileCopyThread.setSrcPath();

		switch (type) {
			case SYSTEM:
				if (bADM_ATCMD_AIRES) {
					mPhotoText.setText("Image : sdcard/sd/loaddata/image/.jpg");
					mVideoText.setText("Video : sdcard/sd/loaddata/video/.3gp");
					mMp3Text.setText("Sound : sdcard/sd/loaddata/mp3/.mp3");
					mVoiceText.setText("Voice memo : sdcard/sd/loaddata/sound/.amr");
			} else {
				mPhotoText.setText("Image : /data/log/filecopy/.jpg");
				mVideoText.setText("Video : /data/log/filecopy/.3gp");
				mMp3Text.setText("Sound : /data/log/filecopy/.mp3");
				mVoiceText.setText("Voice memo : /data/log/filecopy/.amr");
			}

			mFileCopyThread.setSystemPath();
			break;
			case USER:
			if (bADM_ATCMD_AIRES) {
				mPhotoText.setText("Image : sdcard/sd/loaddata/image/.jpg");
				mVideoText.setText("Video : sdcard/sd/loaddata/video/.3gp");
				mMp3Text.setText("Sound : sdcard/sd/loaddata/mp3/.mp3");
				mVoiceText.setText("Voice memo : sdcard/sd/loaddata/sound/.amr");
			} else {
				mPhotoText.setText("Image : sdcard/loaddata/filecopy/.jpg");
				mVideoText.setText("Video : sdcard/loaddata/filecopy/.3gp");
				mMp3Text.setText("Sound : sdcard/loaddata/filecopy/.mp3");
				mVoiceText.setText("Voice memo : sdcard/loaddata/filecopy/.amr");
			}

			mFileCopyThread.setUserPath();
			break;
			default:
				break;
		}
	}

	/**
	 * commit writes the value before returning, so the choice survives a restart right after it is
	 * made.
	 */
	private void setProperty(String key, String value) {
		SharedPreferences settings = mContext.getSharedPreferences(COPY_PATH_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private String getProperty(String key) {
		SharedPreferences settings = mContext.getSharedPreferences(COPY_PATH_NAME, MODE_PRIVATE);
		return settings.getString(key, "0");
	}

	/**
	 * When started, runs the copy on its own thread; instances also give the activity path
	 * setters, showToast and getSrcFile. All paths are static, so every instance sees the values
	 * last set by setSrcPath, setUserPath and setSystemPath.
	 */
	static class FileCopyThread extends Thread {
		/**
		 * Values 1 to 4 select the case in makeSrcList, copyFile_sd, copyFile, getSrcFile and
		 * getName.
		 */
		private static final int IMAGETYPE = 1;
		private static final int SOUNDTYPE = 2;
		private static final int MP3TYPE = 3;
		private static final int VIDEOTYPE = 4;
		private static String mSrcImagePath;
		private static String mSrcAmrPath;
		private static String mSrcMp3Path;
		private static String mSrcVideoPath;
		private static String mDstImagePath;
		private static String mDstAmrPath;
		private static String mDstMp3Path;
		private static String mDstVideoPath;

		File[] imgFileList;
		File[] mp3FileList;
		File[] videoFileList;
		File[] voiceFileList;

		/**
		 * Each prefix starts with mdata_, which calculateUsingSpace uses to find earlier copies.
		 */
		String voicePrefix = "mdata_vmemo_";
		String mp3Prefix = "mdata_mp3_";
		String photoPrefix = "mdata_pic_";
		String videoPrefix = "mdata_vid_";

		Context mContext;
		/**
		 * Number of copies to make of each type; zero skips that type.
		 */
		int photo;
		int video;
		int mp3;
		int voicememo;

		public FileCopyThread(Context context, int photo, int video, int mp3, int voicememo) {
			mContext = context;
			this.photo = photo;
			this.video = video;
			this.mp3 = mp3;
			this.voicememo = voicememo;
		}

		private void setSrcPath() {
			if (bADM_ATCMD_AIRES) {
				mSrcImagePath = "/sdcard/sd/loaddata/image";
				mSrcAmrPath = "/sdcard/sd/loaddata/sound";
				mSrcMp3Path = "/sdcard/sd/loaddata/mp3";
				mSrcVideoPath = "/sdcard/sd/loaddata/video";
			} else {
				mSrcImagePath = "mnt/sdcard/loaddata/image";
				mSrcAmrPath = "mnt/sdcard/loaddata/sound";
				mSrcMp3Path = "mnt/sdcard/loaddata/mp3";
				mSrcVideoPath = "mnt/sdcard/loaddata/video";
			}
		}

		private void setUserPath() {

			if (bADM_ATCMD_AIRES) {
				mDstImagePath = "/sdcard/sd/loaddata/image";
				mDstAmrPath = "/sdcard/sd/loaddata/sound";
				mDstMp3Path = "/sdcard/sd/loaddata/mp3";
				mDstVideoPath = "/sdcard/sd/loaddata/video";
			} else {
				mDstImagePath = "mnt/sdcard/loaddata/filecopy";
				mDstAmrPath = "mnt/sdcard/loaddata/filecopy";
				mDstMp3Path = "mnt/sdcard/loaddata/filecopy";
				mDstVideoPath = "mnt/sdcard/loaddata/filecopy";
			}
		}

		private void setSystemPath() {
			if (bADM_ATCMD_AIRES) {
				mDstImagePath = "/sdcard/DCIM/Camera";
				mDstAmrPath = "/sdcard/Sounds";
				mDstMp3Path = "/sdcard/Sounds";
				mDstVideoPath = "/sdcard/DCIM/Camera";
			} else {
				mDstImagePath = "/data/log/filecopy";
				mDstAmrPath = "/data/log/filecopy";
				mDstMp3Path = "/data/log/filecopy";
				mDstVideoPath = "/data/log/filecopy";
			}
		}

		/**
		 * Posts to the shared Handler, so it can be called from the copy thread as well as the UI.
		 */
		private void showToast(final String content) {

			mHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Copies the four types one after another, then posts onFinish to the handler so the
		 * buttons come back outside the copy thread. With bADM_ATCMD_AIRES set it first turns the
		 * static source lists into the arrays copyFile_sd indexes.
		 */
		public void run() {

			// The lock is reference-counted by default, so acquiring only when not held keeps the
			// single release below enough.
			if(!mWakeLock.isHeld())
				mWakeLock.acquire();

			if (bADM_ATCMD_AIRES) {
				imgFileList = new File[imgSrcPathList.size()];
				imgSrcPathList.toArray(imgFileList);

				mp3FileList = new File[mp3SrcPathList.size()];
				mp3SrcPathList.toArray(mp3FileList);

				videoFileList = new File[videoSrcPathList.size()];
				videoSrcPathList.toArray(videoFileList);

				voiceFileList = new File[voiceSrcPathList.size()];
				voiceSrcPathList.toArray(voiceFileList);

				copyFile_sd(photoPrefix, photo, IMAGETYPE, mDstImagePath);
				copyFile_sd(mp3Prefix, mp3, MP3TYPE, mDstMp3Path);
				copyFile_sd(videoPrefix, video, VIDEOTYPE, mDstVideoPath);
				copyFile_sd(voicePrefix, voicememo, SOUNDTYPE, mDstAmrPath);
			} else {
				copyFile(photoPrefix, photo, IMAGETYPE, mDstImagePath);
				copyFile(mp3Prefix, mp3, MP3TYPE, mDstMp3Path);
				copyFile(videoPrefix, video, VIDEOTYPE, mDstVideoPath);
				copyFile(voicePrefix, voicememo, SOUNDTYPE, mDstAmrPath);
			}

			if(mWakeLock.isHeld())
				mWakeLock.release();

			mHandler.post(new Runnable() {
				public void run() {
					onFinish();
				}
			});
		}

		/**
		 * Example: with three images and dstFileCount 5, copies 0 to 4 come from sources 0, 1, 2,
		 * 0 and 1, and copy 3 of 'a.jpg' is named 'mdata_pic_3.jpg'. A count of zero returns
		 * before the lists are touched.
		 */
		private void copyFile_sd(String Prefix, int dstFileCount, int fileType, String dstFilePath) {
			/*
			 ** Creates dstFileCount copies in dstFilePath, cycling through the collected source files
			 ** of the given type; each copy is named Prefix + index + source extension.
			 */
			if (dstFileCount == 0)
				return;

			int i;
			boolean failed = false;

		// Before each file the loop checks DataCopyOk, which the storage receiver can clear at any
		// time; the run then stops and the final toast reports it as not done. A file that could
		// not be copied is skipped, and the final toast then reports the copy as not done too.
		for (i = 0; i < dstFileCount; i++) {
			if ( DataCopyOk == false )
			{
				Log.i("FileCopy", "copyFile DataCopyOk = " + String.valueOf(DataCopyOk));
				break;
			}

			File dstFile = null;
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			try {

				// The index i modulo the type's count picks the source; with a count of zero the
				// modulo throws, and the catch below marks the copy as failed.
				switch(fileType) {

					case SOUNDTYPE:
					{
						Log.i("FileCopy", "File (" + voiceFileList[i%ivoiceSrcCount].getName() +
								   ") Source + " + i + "  ivoiceSrcCount  : " + ivoiceSrcCount);
						// The extension is taken from the last dot of the source name, so
						// 'memo.amr' gives '.amr'.
						dstFile = new File(dstFilePath + "/" + Prefix + i + voiceFileList[i%ivoiceSrcCount].getName()
												.substring(voiceFileList[i%ivoiceSrcCount].getName().lastIndexOf("."), voiceFileList[i%ivoiceSrcCount].getName().length()));
						fileInputStream = new FileInputStream(voiceFileList[i%ivoiceSrcCount]);
						Log.i("FileCopy", "File (" + dstFilePath + "/" + Prefix + i + voiceFileList[i%ivoiceSrcCount].getName()
												.substring(voiceFileList[i%ivoiceSrcCount].getName().lastIndexOf("."), voiceFileList[i%ivoiceSrcCount].getName().length()) + ") is cloned");
					}
					break;

					case MP3TYPE:
					{
						Log.i("FileCopy", "File (" + mp3FileList[i%iMp3SrcCount].getName() + ") Source + " + i + "  iMp3SrcCount  : " + iMp3SrcCount);
						dstFile = new File(dstFilePath + "/" + Prefix + i + mp3FileList[i%iMp3SrcCount].getName()
												.substring(mp3FileList[i%iMp3SrcCount].getName().lastIndexOf("."), mp3FileList[i%iMp3SrcCount].getName().length()));
						fileInputStream = new FileInputStream(mp3FileList[i%iMp3SrcCount]);
						Log.i("FileCopy", "File (" + dstFilePath + "/" + Prefix + i + mp3FileList[i%iMp3SrcCount].getName()
												.substring(mp3FileList[i%iMp3SrcCount].getName().lastIndexOf("."), mp3FileList[i%iMp3SrcCount].getName().length()) + ") is cloned");
					}
					break;

					case IMAGETYPE:
					{
						Log.i("FileCopy", "File (" + imgFileList[i%iImgSrcCount].getName() + ") Source + " + i + "  iImgSrcCount  : " + iImgSrcCount);
						dstFile = new File(dstFilePath + "/" + Prefix + i + imgFileList[i%iImgSrcCount].getName()
												.substring(imgFileList[i%iImgSrcCount].getName().lastIndexOf("."), imgFileList[i%iImgSrcCount].getName().length()));
						fileInputStream = new FileInputStream(imgFileList[i%iImgSrcCount]);
						Log.i("FileCopy", "File (" + dstFilePath + "/" + Prefix + i + imgFileList[i%iImgSrcCount].getName()
												.substring(imgFileList[i%iImgSrcCount].getName().lastIndexOf("."), imgFileList[i%iImgSrcCount].getName().length()) + ") is cloned");
					}
					break;

					case VIDEOTYPE:
					{
						Log.i("FileCopy", "File (" + videoFileList[i%ivideoSrcCount].getName() + ") Source + " + i + "  ivideoSrcCount  : " + ivideoSrcCount);
						dstFile = new File(dstFilePath + "/" + Prefix + i + videoFileList[i%ivideoSrcCount].getName()
												.substring(videoFileList[i%ivideoSrcCount].getName().lastIndexOf("."), videoFileList[i%ivideoSrcCount].getName().length()));
						fileInputStream = new FileInputStream(videoFileList[i%ivideoSrcCount]);
						Log.i("FileCopy", "File (" + dstFilePath + "/" + Prefix + i + videoFileList[i%ivideoSrcCount].getName()
												.substring(videoFileList[i%ivideoSrcCount].getName().lastIndexOf("."), videoFileList[i%ivideoSrcCount].getName().length()) + ") is cloned");
					}

					default:
					break;
				}
				fileOutputStream = new FileOutputStream(dstFile);
				int length;
				byte[] buf = new byte[8192];

				// Copies in 8 KiB chunks until read returns -1; an existing file with the same
				// name is overwritten.
				while ((length = fileInputStream.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, length);
				}
			} catch (Exception e) {
				Log.i("File Operation", "Error occured while copying file" + e.toString());
				failed = true;
			} finally {
				// Both streams are closed after each file, whether it copied or not.
				try {
					if (fileInputStream != null)
						fileInputStream.close();
					if (fileOutputStream != null)
						fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			}

			// One toast per type: memory low, some file failed, or done.
			if(DataCopyOk == false)
			{
				showToast("Memory is low  " + getName(fileType) +" copy is not done!!");
			}else showToast(getName(fileType) + (failed ? " copy is not done!!" : " copy is done!!"));
		}

		/**
		 * Copies the single file getSrcFile picks for the type dstFileCount times, named Prefix +
		 * index + its extension; a first match 'clip.3gp' with count 2 gives mdata_vid_0.3gp and
		 * mdata_vid_1.3gp. With no source file only a toast is shown.
		 */
		private void copyFile(String Prefix, int dstFileCount, int fileType, String dstFilePath) {
			if (dstFileCount == 0)
				return;

			File srcFile;
			File dstFile;
			int i;
			boolean failed = false;
			srcFile = getSrcFile(fileType);
			if (srcFile != null) {
				for (i = 0; i < dstFileCount; i++) {
					if ( DataCopyOk == false )
					{
					  	Log.i("FileCopy", "copyFile DataCopyOk = " + String.valueOf(DataCopyOk));
						break;
					}
					dstFile = new File(dstFilePath + "/" + Prefix + i
							+ srcFile.getName().substring(srcFile.getName().lastIndexOf("."), srcFile.getName().length()));
					FileInputStream fileInputStream = null;
					FileOutputStream fileOutputStream = null;
					try {
						fileInputStream = new FileInputStream(srcFile);
						fileOutputStream = new FileOutputStream(dstFile);
						int length;
						byte[] buf = new byte[8192];

						while ((length = fileInputStream.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, length);
						}
						Log.i("FileCopy", "File (" + dstFilePath + "/" + Prefix + i
								+ srcFile.getName().substring(srcFile.getName().lastIndexOf("."), srcFile.getName().length()) + ") is cloned");
					} catch (Exception e) {
						Log.i("File Operation", "Error occured while copying file" + e.toString());
						failed = true;
					} finally {
						try {
							if (fileInputStream != null)
								fileInputStream.close();
							if (fileOutputStream != null)
								fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			    if(DataCopyOk == false)
			    {
			    	showToast("Memory is low  " + getName(fileType) + " copy is not done!!");
			    }else showToast(getName(fileType) + (failed ? " copy is not done!!" : " copy is done!!"));
			} else {
				showToast(getName(fileType) + "'s source file is not ready!!");
			}
		}

		/**
		 * Returns the first regular file in the type's source folder whose name contains .jpg,
		 * .amr, .mp3 or .3gp, in listFiles order, which carries no sort guarantee; null when the
		 * folder is missing or nothing matches.
		 */
		private File getSrcFile(int fileType) {
			File srcFolderFile = null;

			Log.i("FileCopy","getSrcFile(int fileType)"+fileType);
			switch (fileType) {
				case SOUNDTYPE:
					srcFolderFile = new File(mSrcAmrPath);
					break;
				case IMAGETYPE:
					srcFolderFile = new File(mSrcImagePath);
					break;
				case MP3TYPE:
					srcFolderFile = new File(mSrcMp3Path);
					break;
				case VIDEOTYPE:
					srcFolderFile = new File(mSrcVideoPath);
					break;
				default:
					break;
			}

			Log.i("FileCopy","getSrcFile folder :"+srcFolderFile);
			if (srcFolderFile != null && srcFolderFile.exists()) {
				for (File srcFile : srcFolderFile.listFiles()) {
					if (srcFile.isFile()) {
						if (fileType == IMAGETYPE && srcFile.getName().contains(".jpg")) {
							return srcFile;
						} else if (fileType == SOUNDTYPE && srcFile.getName().contains(".amr")) {
							return srcFile;
						} else if (fileType == MP3TYPE && srcFile.getName().contains(".mp3")) {
							return srcFile;
						} else if (fileType == VIDEOTYPE && srcFile.getName().contains(".3gp")) {
							return srcFile;
						}
						// These logs run for each regular file that did not match the type.
						Log.i("FileCopy", "PHOTOTYPE :.jpg");
						Log.i("FileCopy", "PHOTOTYPE :.amr");
						Log.i("FileCopy", "PHOTOTYPE :.mp3");
						Log.i("FileCopy", "VIDEOTYPE :.3gp");
					}
				}
			}

			return null;
		}
		/**
		 * Display name used in the toasts; null for any type other than the four constants.
		 */
		private String getName(int fileType)
		{
			String fName = null;
			switch (fileType) {
					case SOUNDTYPE:
						fName ="Voice Memo";
						break;
					case IMAGETYPE:
						fName ="Photo";
						break;
					case MP3TYPE:
						fName ="MP3";
						break;
					case VIDEOTYPE:
						fName ="Video";
						break;
					default:
						break;
				}
			return fName;
		}
	}
}
