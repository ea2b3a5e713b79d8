/*
 * Checks the screen that the code 3282*727336* opens. It shows counts taken from stubbed
 * providers, an IMEI flag read from a system property, and storage lines filled in after a
 * background walk of external storage. Providers are stubbed through Phone before each dial,
 * because the screen reads them while it is set up. The storage tests freeze the walk by blocking
 * its log output off the main thread. This lets them see the interim text before they release the
 * walk with a latch.
 */
package com.android.samsungtest.CurrentDataState;

import static com.android.samsungtest.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.android.samsungtest.DataCreate.R;
import com.android.samsungtest.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CurrentDataStateTest {
    /**
     * One MiB, 1,048,576 bytes; the screen shows sizes in whole M.
     */
    private static final int MIB = 1024 * 1024;
    /**
     * Nineteen folders, then the file, so the file lies at the depth where
     * holdTheWalkAtTheDepthLimit blocks the walk.
     */
    private static final String DEEP = "1/2/3/4/5/6/7/8/9/10/11/12/13/14/15/16/17/18/19/deep.jpg";

    @After
    public void tearDown() {
        // Clears the blocking stream, so a later test's logging can't wait on this test's latch.
        ShadowLog.stream = null;
    }

    /** The walk logs when it reaches the file 20 levels down: hold it there until the latch is let go. */
    private static CountDownLatch holdTheWalkAtTheDepthLimit() {
        CountDownLatch letGo = new CountDownLatch(1);
        // ShadowLog writes each log line to this stream when one is set; overriding println turns
        // each line into a possible wait point.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // Only background threads wait. The main looper thread must keep running, so that
                // settle can idle it and the assertions can read the views while the walk is held.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    try {
                        // The timeout ends the wait after ten seconds even if countDown never
                        // comes; the result of await is ignored.
                        letGo.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that await cleared when it threw.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        return letGo;
    }

    private static Activity dial() throws Exception {
        return Phone.dialAndOpen("3282*727336*");
    }

    private static void file(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // setLength gives the file its size without writing any data.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
    }

    @Test
    public void showsThePhonesCountsAndNaForTheAbsentMemoProvider() throws Exception {
        Phone.emptyProviders();
        // Types 1 twice, 2 once and 3 three times give the incoming "2", outgoing "1" and missed
        // "3" below; the 5 is in none of these.
        Phone.answer("content://call_log/calls", "type", 1, 1, 2, 3, 3, 3, 5);
        // Three rows carry the SIM account type and give phone_booksim "3"; the null and Google
        // rows give phone_book "2".
        Phone.answer("content://com.android.contacts/raw_contacts", "account_type",
                null, "com.google", "vnd.sec.contact.sim", "vnd.sec.contact.sim", "vnd.sec.contact.sim");
        Phone.answer("content://sms/inbox", "_id", 1, 2, 3);
        Phone.answer("content://sms/outbox", "_id", 1);
        Phone.answer("content://sms/sent", "_id", 1, 2);
        Phone.answer("content://mms/inbox", "_id", 1, 2, 3, 4);
        Phone.answer("content://mms/sent", "_id", 1);
        Phone.answer("content://mms/drafts", "_id", 1, 2);
        // sms/draft and mms/outbox keep the empty answers from emptyProviders, hence the two "0"
        // counts.
        Phone.answer("content://com.android.calendar/events", "_id", 1, 2, 3, 4, 5, 6);

        Activity screen = dial();

        assertEquals("2", text(screen, R.id.incoming_call_num));
        assertEquals("1", text(screen, R.id.outgoing_call_num));
        assertEquals("3", text(screen, R.id.missed_call_num));
        assertEquals("2", text(screen, R.id.phone_book));
        assertEquals("3", text(screen, R.id.phone_booksim));
        assertEquals("3", text(screen, R.id.inbox_num));
        assertEquals("1", text(screen, R.id.outbox_num));
        assertEquals("2", text(screen, R.id.sentbox_num));
        assertEquals("0", text(screen, R.id.drafts_num));
        assertEquals("4", text(screen, R.id.mmsinbox_num));
        assertEquals("0", text(screen, R.id.mmsoutbox_num));
        assertEquals("1", text(screen, R.id.mmssentbox_num));
        assertEquals("2", text(screen, R.id.mmsdrafts_num));
        assertEquals("6", text(screen, R.id.schedule_num));
        // No cursor is set for the memo provider, and the screen shows N/A for it.
        assertEquals("N/A", text(screen, R.id.memo_num));
        assertEquals("Not Set", text(screen, R.id.ringtone_name));
    }

    @Test
    public void contactsThatAnswerNoCursorCountAsNone() throws Exception {
        Phone.emptyProviders();
        // Makes the raw_contacts query return null instead of a cursor; both contact counts must
        // then read "0".
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(Uri.parse("content://com.android.contacts/raw_contacts"), null);

        Activity screen = dial();

        assertEquals("0", text(screen, R.id.phone_book));
        assertEquals("0", text(screen, R.id.phone_booksim));
    }

    @Test
    public void imeiFlagIsNOnlyForTheDefaultImei() throws Exception {
        Phone.emptyProviders();
        // Each dial opens a fresh screen that reads the property then: this value must give "N"
        // and the next one "Y".
        ShadowSystemProperties.override("ril.IMEI", "00000000000000000");
        assertEquals("N", text(dial(), R.id.imei_esn_flag));

        ShadowSystemProperties.override("ril.IMEI", "35000000000000000");
        assertEquals("Y", text(dial(), R.id.imei_esn_flag));
    }

    @Test
    public void storageLinesReadCalculatingUntilTheWalkEndsThenTheCountedSizes() throws Exception {
        Phone.emptyProviders();
        // Blocks are 4096 bytes: 2560 blocks give 10 MiB in all, and 512 free blocks give 2 MiB,
        // so 8M used, as in "8M /10M" below.
        ShadowStatFs.registerStats("/data", 2560, 512, 512);
        // 25600 blocks of 4096 bytes give the 100 MiB total of each media line; the screen shows
        // no used share for this storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 0, 0);
        // One MiB a file: 5 photo, 4 audio, 2 video and 1 voice extensions, in mixed case.
        for (String name : new String[] {"DCIM/a.JPG", "DCIM/b.jpeg", "c.Png", "d.gif", "e.BMP", "Music/f.mp3",
                "Music/g.WAV", "h.aac", "i.Smaf", "Video/j.MPEG4", "Video/k.3gp", "Sounds/l.Amr"}) {
            file(name, MIB);
        }
        // Expected totals below leave out this 9 MiB file and deep.jpg's 7 MiB: video is 2M and
        // photo 5M.
        file("Video/m.mp4", 9 * MIB);
        file(DEEP, 7 * MIB);
        CountDownLatch letGo = holdTheWalkAtTheDepthLimit();

        Activity screen = dial();
        // First waits for any text at all, since the screen is set up before its lines are filled.
        Phone.settle(() -> text(screen, R.id.system_num).length() > 0, 5000);
        String calculating = screen.getString(R.string.current_data_state_calculating);
        for (int id : new int[] {R.id.system_num, R.id.photo_num, R.id.video_num, R.id.mp3_num, R.id.voice_memo}) {
            assertEquals(calculating, text(screen, id));
        }

        letGo.countDown();
        // Waits until the walk, now let go, has replaced the interim text.
        Phone.settle(() -> !text(screen, R.id.system_num).equals(calculating), 5000);

        assertEquals("8M /10M", text(screen, R.id.system_num));
        assertEquals("5M /100M", text(screen, R.id.photo_num));
        assertEquals("2M /100M", text(screen, R.id.video_num));
        assertEquals("4M /100M", text(screen, R.id.mp3_num));
        assertEquals("1M /100M", text(screen, R.id.voice_memo));
    }

    @Test
    public void aScreenOpenedAgainWhileTheFirstStillWalksLeavesTheFirstTotalsAlone() throws Exception {
        Phone.emptyProviders();
        file("a.jpg", MIB);
        // Zero bytes, so the held file adds nothing to the first screen's photo total.
        file(DEEP, 0);
        CountDownLatch letGo = holdTheWalkAtTheDepthLimit();
        Activity first = dial();

        // The second screen walks another card, with 4 MiB of photos and nothing deep enough to be held.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("card"));
        file("b.jpg", 4 * MIB);
        Activity second = dial();
        // Only the prefix is compared, because this card's total comes from StatFs values that the
        // test doesn't register.
        Phone.settle(() -> text(second, R.id.photo_num).startsWith("4M /"), 5000);
        assertEquals("4M /", text(second, R.id.photo_num).substring(0, 4));

        letGo.countDown();
        Phone.settle(() -> text(first, R.id.photo_num).contains("M /"), 5000);
        // The first screen must show its own 1 MiB after its walk ends, not the second screen's 4
        // MiB.
        assertEquals("1M /", text(first, R.id.photo_num).substring(0, 4));
    }
}
