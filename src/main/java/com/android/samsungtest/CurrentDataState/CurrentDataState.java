/*
 * Shows a one-screen snapshot of the device's stored data. It counts call-log entries, contacts,
 * SMS and MMS per box, calendar events and memos, shows the default ringtone title and a flag for
 * whether the IMEI property differs from a fixed value, and reports megabytes used by photos,
 * audio, video and voice files on external storage. onCreate runs the steps in order on the main
 * thread: bind views, zero totals, query the content providers into count fields, render them,
 * read and render the ringtone, set the flag, then start the storage walk. The walk runs on a
 * background thread that adds file lengths into the Long totals. It posts to a main-thread Handler
 * first to show a calculating placeholder and then the final sizes.
 */
package com.android.samsungtest.CurrentDataState;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;

import java.io.File;

public class CurrentDataState extends Activity {
    private TextView        incomingCallNum;
    private TextView        outgoingCallNum;
    private TextView        missedCallNum;
    private TextView        photoNum;                  //jpeg,jpg,png,gif,bmp
    private TextView        videoNum;
    private TextView        mp3Num;                   // .aac .mp3 .wav .smaf
    private TextView        voice_memo;
    private TextView        phoneBook;
    private TextView        phoneBookSim;
    private TextView        scheduleNum;
    private TextView        memoNum;
    private TextView        inboxNum;
    private TextView        outboxNum;
    private TextView        draftboxNum;
    private TextView        sentboxNum;
    private TextView        ringtoneName;
    private TextView        screenName;
    private TextView        mmsinboxNum;
    private TextView        mmsoutboxNum;
    private TextView        mmsdraftboxNum;
    private TextView        mmssentboxNum;
    private TextView        imeiEsnFlag;
    private TextView        errorLogFlag;
    private TextView        systemNum;
    private ContentResolver mResolver;
    /**
     * Count fields are filled by getNumberFromDB and only copied to views by setNumberFromDB, so
     * they must be set before rendering.
     */
    private int             smsNumberOfInbox  = 0;
    private int             smsNumberOfOutbox  = 0;
    private int             smsNumberOfDraftbox  = 0;
    private int             smsNumberOfSentbox  = 0;
    /**
     * SMS box URIs, queried only for their row counts.
     */
    private final Uri       CONTENT_URI_INBOX = Uri.parse("content://sms/inbox");
    private final Uri       CONTENT_URI_OUTBOX = Uri.parse("content://sms/outbox");
    private final Uri       CONTENT_URI_SENTBOX = Uri.parse("content://sms/sent");
    private final Uri       CONTENT_URI_DRAFTBOX = Uri.parse("content://sms/draft");
    private int             mmsNumberOfInbox  = 0;
    private int             mmsNumberOfOutbox  = 0;
    private int             mmsNumberOfDraftbox  = 0;
    private int             mmsNumberOfSentbox  = 0;
    private final Uri       CONTENT_URI_MMSINBOX = Uri.parse("content://mms/inbox");
    private final Uri       CONTENT_URI_MMSOUTBOX = Uri.parse("content://mms/outbox");
    private final Uri       CONTENT_URI_MMSSENTBOX = Uri.parse("content://mms/sent");
    private final Uri       CONTENT_URI_MMSDRAFTBOX = Uri.parse("content://mms/drafts");
    private final Uri CONTENT_URI_CONTACTS = ContactsContract.RawContacts.CONTENT_URI;
    private int                  phoneBookNumber = 0;
    private int                  phoneBookSimNumber = 0;
    private final Uri            CONTENT_URI_CALLLOG = Uri.parse("content://call_log/calls");
    private final int            INCOMING_TYPE       = CallLog.Calls.INCOMING_TYPE;
    private final int            OUTGOING_TYPE       = CallLog.Calls.OUTGOING_TYPE;
    private final int            MISSED_TYPE         = CallLog.Calls.MISSED_TYPE;
    private int                  callLogOfIncomingCallNum = 0;
    private int                  callLogOfOutgoingCallNum = 0;
    private int                  callLogOfMissedCallNum = 0;
    /**
     * If querying or counting this URI throws, calendarNum is left at -1, shown as N/A.
     */
    private final Uri    CONTENT_URI_CALENDAR       = Uri.parse("content://com.android.calendar/events");
    private int                  calendarNum = 0;
    /**
     * Same -1 fallback as the calendar URI when querying or counting this memo URI throws.
     */
    private final Uri    CONTENT_URI_MEMO       = Uri.parse("content://com.samsung.sec.android/memo/all");
    private int                  memoGetNum = 0;
    private final int            STARTRINGTONECONTENT       =  17; // length of the prefix stripped from the ringtone title
    private String               IMEI_key = "ril.IMEI";
    /**
     * setIMEI shows N only when the property value equals this exact string.
     */
    private final String         DEFAULT_IMEI = "00000000000000000";
    private String               mIMEI_num;
    private String               mRingtoneName;
    /**
     * Byte totals and file counts, written by the walk thread in calculateUsingSpace and read on
     * the main thread in setFileInfo after the walk's final post.
     */
    Long mPhotoSize = 0l;
    Long mVideoSize = 0l;
    Long mVoiceSize = 0l;
    Long mAudioSize = 0l;
    Long photoCount = 0l;
    Long videoCount = 0l;
    Long mp3Count = 0l;
    Long voiceCount = 0l;

    /**
     * Static, so shared by every instance; getRingtoneName overwrites it on each run.
     */
    private static Uri uriDefaultRingtone;
    
    /**
     * Selectors for getMemorySpace: SYSTEM_SPACE measures /data, while USER_SPACE and any other
     * value measure external storage.
     */
    private final int    SYSTEM_SPACE   = 0;
    private final int    SYSTEM_FREE_SPACE   = 1;
    private final int    USER_SPACE     = 2;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it from
     * the walk thread run on the main thread, where views may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the most recent walk thread; each startFolderCalculating call replaces it.
     */
    private Thread thread;

    /**
     * Zeroes this screen's totals before its walk. Each screen has its own, so a walk still running
     * for an earlier screen (one recreated on rotation) adds only to that screen's totals.
     */
    private void sizeReset(){
        mPhotoSize = 0l;
        mVideoSize = 0l;
        mVoiceSize = 0l;
        mAudioSize = 0l;
        photoCount = 0l;
        videoCount = 0l;
        mp3Count = 0l;
        voiceCount = 0l;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_data_state);
        // Must run first: every later step uses mResolver or the bound views, which are null until
        // then.
        initVars();
        sizeReset();
        // Counts are gathered before rendering because setNumberFromDB only copies the fields into
        // views.
        getNumberFromDB();
        setNumberFromDB();
        getRingtoneName();
        setRingtoneName();
        setIMEI();
        // Started last; it returns at once and the sizes arrive later through mHandler.
        startFileCalculation();
    }

    private void initVars() {
        mResolver = getContentResolver();
        incomingCallNum = (TextView)findViewById(R.id.incoming_call_num);
        outgoingCallNum = (TextView)findViewById(R.id.outgoing_call_num);
        missedCallNum = (TextView)findViewById(R.id.missed_call_num);
        photoNum = (TextView)findViewById(R.id.photo_num);
        videoNum = (TextView)findViewById(R.id.video_num);
        mp3Num = (TextView)findViewById(R.id.mp3_num);
        voice_memo = (TextView)findViewById(R.id.voice_memo);
        phoneBook = (TextView)findViewById(R.id.phone_book);
        phoneBookSim = (TextView)findViewById(R.id.phone_booksim);
        scheduleNum = (TextView)findViewById(R.id.schedule_num);
        memoNum = (TextView)findViewById(R.id.memo_num);
        inboxNum = (TextView)findViewById(R.id.inbox_num);
        outboxNum = (TextView)findViewById(R.id.outbox_num);
        sentboxNum = (TextView)findViewById(R.id.sentbox_num);
        draftboxNum = (TextView)findViewById(R.id.drafts_num);
        mmsinboxNum = (TextView)findViewById(R.id.mmsinbox_num);
        mmsoutboxNum = (TextView)findViewById(R.id.mmsoutbox_num);
        mmssentboxNum = (TextView)findViewById(R.id.mmssentbox_num);
        mmsdraftboxNum = (TextView)findViewById(R.id.mmsdrafts_num);
        ringtoneName = (TextView)findViewById(R.id.ringtone_name);
        screenName = (TextView)findViewById(R.id.screen_name);
        imeiEsnFlag = (TextView)findViewById(R.id.imei_esn_flag);
        errorLogFlag = (TextView)findViewById(R.id.error_log_flag);
        systemNum = (TextView)findViewById(R.id.system_num);
    }
   
    /**
     * Counts rows from each provider into fields on the calling thread. Call-log and contact rows
     * are walked one by one and sorted by a column, while SMS and MMS boxes use only the cursor's
     * row count.
     */
    private void getNumberFromDB() {
        Cursor cursor;
        // Zeroed first since the loops below only add to them.
        callLogOfIncomingCallNum = 0;
        callLogOfOutgoingCallNum = 0;
        callLogOfMissedCallNum = 0;
        phoneBookNumber = 0;
        phoneBookSimNumber = 0;
        // Projects only the type column, so getInt(0) reads it. With the platform values
        // INCOMING_TYPE 1, OUTGOING_TYPE 2 and MISSED_TYPE 3, rows of types 1, 1, 3, 5 give
        // incoming 2, outgoing 0 and missed 1; type 5 is counted nowhere.
        cursor = mResolver.query(CONTENT_URI_CALLLOG, new String[] {"type"}, null, null, null);
        if (cursor != null) {
            // moveToFirst plus one moveToNext per pass visits each of the getCount rows once; on
            // an empty cursor the loop body never runs.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                switch (cursor.getInt(0)) {
                    case INCOMING_TYPE:
                        callLogOfIncomingCallNum = callLogOfIncomingCallNum + 1;
                        break;
                    case OUTGOING_TYPE:
                        callLogOfOutgoingCallNum = callLogOfOutgoingCallNum + 1;
                        break;
                    case MISSED_TYPE:
                        callLogOfMissedCallNum = callLogOfMissedCallNum + 1;
                        break;
                    default:
                        break;
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        // Each raw contact is one row. A null account type counts as a phone contact, like any
        // type other than the SIM one, so types null, SIM, X give 2 phone and 1 SIM.
        cursor = mResolver.query(CONTENT_URI_CONTACTS, new String[] {"account_type"}, null, null, null);
        if (cursor != null) {
            Log.i("CurrentDataState","Contact count :" + cursor.getCount());
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String type = cursor.getString(0);
                Log.i("CurrentDataState","type : " + type);
                if(type == null) {
                    phoneBookNumber = phoneBookNumber + 1;
                }
                else if(type.equals("vnd.sec.contact.sim")) {
                    phoneBookSimNumber = phoneBookSimNumber + 1;
                }else {
                    phoneBookNumber = phoneBookNumber + 1;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        
        // Only the row count matters here; the null projection fetches all columns.
        cursor = mResolver.query(CONTENT_URI_INBOX, null, null, null, null);
        smsNumberOfInbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_OUTBOX, null, null, null, null);
        smsNumberOfOutbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_SENTBOX, null, null, null, null);
        smsNumberOfSentbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_DRAFTBOX, null, null, null, null);
        smsNumberOfDraftbox = cursor.getCount();
        cursor.close();
        
        cursor = mResolver.query(CONTENT_URI_MMSINBOX, null, null, null, null);
        mmsNumberOfInbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_MMSOUTBOX, null, null, null, null);
        mmsNumberOfOutbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_MMSSENTBOX, null, null, null, null);
        mmsNumberOfSentbox = cursor.getCount();
        cursor.close();

        cursor = mResolver.query(CONTENT_URI_MMSDRAFTBOX, null, null, null, null);
        mmsNumberOfDraftbox = cursor.getCount();
        cursor.close();
        
        // The query or getCount throwing, including getCount on a null cursor, leaves -1 as the
        // marker that setNumberFromDB shows as N/A.
        try{
            cursor = mResolver.query(CONTENT_URI_CALENDAR, null, null, null, null);
            calendarNum = cursor.getCount();
            cursor.close();
        }catch(Exception e){
            calendarNum = -1;
        }
        
        Log.d("CurrentDataState","calendarNum == " + calendarNum);

        try{
            cursor = mResolver.query(CONTENT_URI_MEMO, null, null, null, null);
            memoGetNum = cursor.getCount();
            cursor.close();
        }catch(Exception e){
            memoGetNum = -1;
        }
        
        Log.d("CurrentDataState","memoGetNum == " + memoGetNum);
    }

    /**
     * Writes each count as decimal text. Only the calendar and memo counts can be negative, and a
     * negative value shows N/A instead of a number.
     */
    private void setNumberFromDB() {
        incomingCallNum.setText(String.valueOf(callLogOfIncomingCallNum));
        outgoingCallNum.setText(String.valueOf(callLogOfOutgoingCallNum));
        missedCallNum.setText(String.valueOf(callLogOfMissedCallNum));
        phoneBook.setText(String.valueOf(phoneBookNumber));
        phoneBookSim.setText(String.valueOf(phoneBookSimNumber));
        inboxNum.setText(String.valueOf(smsNumberOfInbox));
        outboxNum.setText(String.valueOf(smsNumberOfOutbox));
        draftboxNum.setText(String.valueOf(smsNumberOfDraftbox));
        sentboxNum.setText(String.valueOf(smsNumberOfSentbox));
        mmsinboxNum.setText(String.valueOf(mmsNumberOfInbox));
        mmsoutboxNum.setText(String.valueOf(mmsNumberOfOutbox));
        mmsdraftboxNum.setText(String.valueOf(mmsNumberOfDraftbox));
        mmssentboxNum.setText(String.valueOf(mmsNumberOfSentbox));
        if(calendarNum >= 0){
            scheduleNum.setText(String.valueOf(calendarNum));
        }else{
            scheduleNum.setText("N/A");
        }
        if(memoGetNum>=0){
            memoNum.setText(String.valueOf(memoGetNum));
        }else{
            memoNum.setText("N/A");
        }
    }

    /**
     * Resolves the default ringtone's title and keeps only the characters after the first
     * STARTRINGTONECONTENT (17). A 25-character title keeps its last 8. A title of 17 characters
     * or fewer ends as Not Set, and so does a null title, because it is first replaced by the
     * 9-character Not Set. If getRingtone returns null the result is also Not Set.
     */
    private void getRingtoneName() {
        uriDefaultRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if(!uriDefaultRingtone.equals("null")) {
            if (RingtoneManager.getRingtone(this, uriDefaultRingtone) != null) {
                mRingtoneName = RingtoneManager.getRingtone(this, uriDefaultRingtone).getTitle(this);
                if (null == mRingtoneName) {
                    mRingtoneName = "Not Set";
                }
                if (STARTRINGTONECONTENT < mRingtoneName.length()) {
                    Log.e("CurrentDataState","BeforeSubString : " + mRingtoneName);
                    mRingtoneName = mRingtoneName.substring(STARTRINGTONECONTENT, mRingtoneName.length());
                    Log.e("CurrentDataState","AfterSubString : " + mRingtoneName);
                } else {
                    mRingtoneName = "Not Set";
                    Log.e("CurrentDataState","Ringtone is abnormal : " + RingtoneManager.getRingtone(this, uriDefaultRingtone).getTitle(this));
                }
            } else {
                mRingtoneName = "Not Set";
            }
        } else {
            Log.e("CurrentDataState","uriDefaultRingtone is null : " + uriDefaultRingtone);
            mRingtoneName = "Not Set";
        }
    }

    /**
     * Reads the system property named by IMEI_key, falling back to Default when it is unset. The
     * flag is N only when the value equals DEFAULT_IMEI, so an unset property shows Y.
     */
    private void setIMEI() {
        mIMEI_num = SystemProperties.get(IMEI_key,"Default");
        if(mIMEI_num.equals(DEFAULT_IMEI)){
            imeiEsnFlag.setText("N");
        } else {
            imeiEsnFlag.setText("Y");
        }
    }

    private void setRingtoneName() {
        ringtoneName.setText(String.valueOf(mRingtoneName));
    }

    /**
     * Starts the walk at the external storage root with depth 0, so the depth limit counts levels
     * below that root.
     */
    private void startFileCalculation() {
        String SDPath = Environment.getExternalStorageDirectory().getPath();
        Log.d("CurrentDataState","startFileCalculation()     SDPath = " + SDPath);
        startFolderCalculating(new File(SDPath), 0, 0);
    }

    /**
     * Runs on the main thread and shows either a placeholder in all five size views or the
     * results. Integer division turns bytes into whole megabytes, so 5,767,168 bytes (5.5 MB)
     * shows 5M. Each media line is shown over the total size of external storage; the system line
     * shows used over total for /data, both in MB.
     */
    private void setFileInfo(boolean isCalculateDone)
    {
        if (isCalculateDone) {
            systemNum.setText((getMemorySpace(SYSTEM_SPACE) - getSystemFreeSpace()) + "M /" + getMemorySpace(SYSTEM_SPACE) + "M");
            photoNum.setText((mPhotoSize / (1024 * 1024)) + "M /" + getMemorySpace(USER_SPACE) + "M");
            videoNum.setText((mVideoSize / (1024 * 1024)) + "M /" + getMemorySpace(USER_SPACE) + "M");
            mp3Num.setText((mAudioSize / (1024 * 1024)) + "M /" + getMemorySpace(USER_SPACE) + "M");
            voice_memo.setText((mVoiceSize / (1024 * 1024)) + "M /" + getMemorySpace(USER_SPACE) + "M");
        } else {
            systemNum.setText(getResources().getString(R.string.current_data_state_calculating));
            photoNum.setText(getResources().getString(R.string.current_data_state_calculating));
            videoNum.setText(getResources().getString(R.string.current_data_state_calculating));
            mp3Num.setText(getResources().getString(R.string.current_data_state_calculating));
            voice_memo.setText(getResources().getString(R.string.current_data_state_calculating));
        }
    }

    /**
     * Runs the walk off the main thread so file I/O does not block the UI. Posting the placeholder
     * before the walk and the result after it, both through mHandler, keeps view updates on the
     * main thread and in that order.
     */
    private synchronized void startFolderCalculating(final File file, final long size, final int depth)
    {

        thread = new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                        public void run() {
                            setFileInfo(false);
                        }
                        });
                calculateUsingSpace(file, size, depth);
                mHandler.post(new Runnable() {
                        public void run() {
                            setFileInfo(true);
                        }
                        });
            }
        });
        thread.start();
    }

    /**
     * Free bytes of /data are free blocks times block size. Both are cast to long before
     * multiplying so large counts do not wrap as int, and the result is truncated to whole MB.
     */
    private long getSystemFreeSpace() {
        String storageDirectory = "/data";
        StatFs stat = new StatFs(storageDirectory);
        long availRomSize = (long) stat.getFreeBlocks() * (long) stat.getBlockSize();
        return availRomSize / (1024 * 1024);
    }

    /**
     * Total size is block count times block size, with the same long cast. For example, 1,000,000
     * blocks of 4096 bytes give 4,096,000,000 bytes, which is 3906 M after dividing by 1,048,576.
     */
    private long getMemorySpace(int memoryType) {
        String storageDirectory;
        switch (memoryType) {
            case SYSTEM_SPACE:
                storageDirectory = "/data";
                break;
            case USER_SPACE:
                storageDirectory = Environment.getExternalStorageDirectory().toString();
                break;
            default:
                storageDirectory = Environment.getExternalStorageDirectory().toString();
        }
        StatFs stat = new StatFs(storageDirectory);
        long totalRomSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();
        return totalRomSize / (1024 * 1024);
    }

    /**
     * Walks the tree under targetFile and adds each file's byte length to one of this screen's
     * totals, chosen by extension. The root is depth 0; anything at depth 20 or deeper is logged
     * and not counted, so files more than 20 levels down are left out. The size argument is passed
     * down unchanged and never added to.
     */
    private void calculateUsingSpace(File targetFile, long size, int depth) {
        if (depth >= 20) {
            Log.i("MemoryStatusCalculating :", "Stop Calculating in folder's depth ='" + depth + "'," + targetFile.getName());
        }
        else if (targetFile.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and that subtree is then
            // skipped.
            File[] files = targetFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    calculateUsingSpace(f, size, depth + 1);
                }
            }
        }
        else {
            // Takes the text after the last dot of the whole path, so photo.tar.JPG yields JPG and
            // matches case-insensitively. A path with no dot yields the whole path, which starts
            // with a slash and matches no extension.
            String temp = targetFile.toString().substring(targetFile.toString().lastIndexOf(".") + 1);
            if (temp.equalsIgnoreCase("jpeg") || temp.equalsIgnoreCase("jpg") || temp.equalsIgnoreCase("png") || temp.equalsIgnoreCase("gif") || temp.equalsIgnoreCase("bmp")) {
                mPhotoSize = mPhotoSize + targetFile.length();
            }
            else if (temp.equalsIgnoreCase("mp3") || temp.equalsIgnoreCase("wav") || temp.equalsIgnoreCase("aac") || temp.equalsIgnoreCase("smaf")) {
                mAudioSize = mAudioSize + targetFile.length();
            }
            else if (temp.equalsIgnoreCase("mpeg4") || temp.equalsIgnoreCase("3gp")) {
                mVideoSize = mVideoSize + targetFile.length();
            }
            else if (temp.equalsIgnoreCase("amr")) {
                mVoiceSize = mVoiceSize + targetFile.length();
            }
        }
    }
}
