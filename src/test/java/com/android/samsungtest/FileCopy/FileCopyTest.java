/*
 * Checks the file-copy screen, which clones four source files under loaddata into a filecopy
 * folder a set number of times each. Each test rebuilds the sources from an empty tree. The
 * helpers fill the four count fields, press copy and wait until the buttons come back. The tests
 * cover clone names and contents, the Full button's split of free space, failure toasts, the saved
 * path choice and the low-storage rule.
 */
package com.android.samsungtest.FileCopy;

import static org.junit.Assert.assertArrayEquals;
import static com.android.samsungtest.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.samsungtest.DataCreate.R;
import com.android.samsungtest.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/** The SD card's loaddata folders lie under surefire's working directory, as the code's relative paths say. */
@RunWith(RobolectricTestRunner.class)
public class FileCopyTest {
    /**
     * A relative path, so it resolves against the JVM's working directory.
     */
    private static final File LOADDATA = new File("mnt/sdcard/loaddata");
    private static final File CLONES = new File(LOADDATA, "filecopy");

    @Before
    public void setUp() throws Exception {
        if (LOADDATA.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(LOADDATA.toPath())) {
                // Reverse order deletes children before their folders, because File.delete leaves
                // a non-empty folder in place.
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        // Sizes matter to the Full tests: image 1000, mp3 600, video 1000 and voice memo 500
        // bytes.
        source("image/a.jpg", 1000);
        source("sound/a.amr", 500);
        source("mp3/a.mp3", 600);
        source("video/a.3gp", 1000);
    }

    private static void source(String path, int size) throws Exception {
        File file = new File(LOADDATA, path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Filled with the path's first letter, so each source has its own content and a clone can
        // be matched to its source.
        Arrays.fill(bytes, (byte) path.charAt(0));
        Files.write(file.toPath(), bytes);
    }

    private static Activity dial() throws Exception {
        return Phone.dialAndOpen("273283*255*663282*");
    }

    private static void enter(Activity screen, String image, String sound, String video, String voice) {
        ((TextView) screen.findViewById(R.id.image)).setText(image);
        ((TextView) screen.findViewById(R.id.sound)).setText(sound);
        ((TextView) screen.findViewById(R.id.video)).setText(video);
        ((TextView) screen.findViewById(R.id.input)).setText(voice);
    }

    private static void copy(Activity screen) throws Exception {
        View button = screen.findViewById(R.id.button);
        button.performClick();
        // During a copy both buttons are off and the progress view is shown; afterwards they must
        // be restored.
        assertFalse(button.isClickable());
        assertFalse(screen.findViewById(R.id.full_button).isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(android.R.id.progress).getVisibility());
        Phone.settle(button::isClickable, 10000);
        assertTrue(button.isClickable());
        assertTrue(screen.findViewById(R.id.full_button).isClickable());
        assertEquals(View.INVISIBLE, screen.findViewById(android.R.id.progress).getVisibility());
    }

    private static void full(Activity screen) {
        screen.findViewById(R.id.full_button).performClick();
        // Runs the work that the click posted before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The counts in the text fields, in enter's order. */
    private static void assertCounts(Activity screen, String image, String sound, String video, String voice) {
        assertEquals(image, text(screen, R.id.image));
        assertEquals(sound, text(screen, R.id.sound));
        assertEquals(video, text(screen, R.id.video));
        assertEquals(voice, text(screen, R.id.input));
    }

    private static List<String> clones() {
        String[] names = CLONES.list();
        // Sorted because File.list gives no fixed order.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void copyClonesEachSourceTheGivenNumberOfTimes() throws Exception {
        Activity screen = dial();
        // The image field starts at "1".
        assertEquals("1", text(screen, R.id.image));
        // The sound field drives mp3 clones, so "0" makes none; the voice field gives three
        // mdata_vmemo clones numbered from 0.
        enter(screen, "2", "0", "1", "3");

        copy(screen);

        assertEquals(Arrays.asList("mdata_pic_0.jpg", "mdata_pic_1.jpg", "mdata_vid_0.3gp",
                "mdata_vmemo_0.amr", "mdata_vmemo_1.amr", "mdata_vmemo_2.amr"), clones());
        assertArrayEquals(Files.readAllBytes(new File(LOADDATA, "image/a.jpg").toPath()),
                Files.readAllBytes(new File(CLONES, "mdata_pic_1.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(LOADDATA, "sound/a.amr").toPath()),
                Files.readAllBytes(new File(CLONES, "mdata_vmemo_2.amr").toPath()));
        assertTrue(ShadowToast.showedToast("Voice Memo copy is done!!"));

        screen.findViewById(R.id.reset_button).performClick();
        // Reset puts the fields back to their starting values.
        assertEquals("1", text(screen, R.id.sound));
    }

    @Test
    public void fullSplitsTheFreeSpaceAndNamesAMissingSource() throws Exception {
        // Three blocks of 4096 bytes free on the user's storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 3, 3);
        Activity screen = dial();

        full(screen);
        assertCounts(screen, "3", "5", "3", "6");

        // Earlier clones in the destination are written over, so their 4096 bytes count as free too.
        Files.write(new File(CLONES, "mdata_pic_0.jpg").toPath(), new byte[4096]);
        full(screen);
        assertCounts(screen, "4", "6", "4", "8");

        // With the video source gone, Full names that source in its toast.
        new File(LOADDATA, "video/a.3gp").delete();
        full(screen);
        assertEquals("Video File is not ready!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopyWithNoDestinationFolderSaysItIsNotDone() throws Exception {
        Activity screen = dial();
        enter(screen, "1", "0", "0", "0");
        // The folder is empty at this point, so delete removes it.
        CLONES.delete();

        copy(screen);

        assertEquals("Photo copy is not done!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePathChoiceIsSavedAndRestoredOnTheNextVisit() throws Exception {
        Activity screen = dial();
        RadioGroup path = (RadioGroup) screen.findViewById(R.id.copy_path);
        assertEquals(R.id.user_space, path.getCheckedRadioButtonId());
        // User space is the default, and the info lines show its relative path.
        assertEquals("Image : sdcard/loaddata/filecopy/.jpg", text(screen, R.id.info_image));

        path.check(R.id.system_space);
        assertEquals("Image : /data/log/filecopy/.jpg", text(screen, R.id.info_image));

        // A new screen must show the saved choice, stored under the key "path" as the radio
        // button's name.
        Activity next = dial();
        assertEquals(R.id.system_space, ((RadioGroup) next.findViewById(R.id.copy_path)).getCheckedRadioButtonId());
        assertEquals("Voice memo : /data/log/filecopy/.amr", text(next, R.id.info_voice_memo));
        assertEquals("system_space", RuntimeEnvironment.getApplication()
                .getSharedPreferences("filecopy.preferences_name", Context.MODE_PRIVATE).getString("path", null));
    }

    @Test
    public void storageLowStopsASystemSpaceCopyButNotAUserSpaceOne() throws Exception {
        Activity screen = dial();
        RadioGroup path = (RadioGroup) screen.findViewById(R.id.copy_path);
        enter(screen, "1", "0", "0", "0");
        path.check(R.id.system_space);
        // The low-storage broadcast is delivered once the looper idles.
        screen.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        shadowOf(Looper.getMainLooper()).idle();

        copy(screen);
        // The toast text has two spaces after "low".
        assertEquals("Memory is low  Photo copy is not done!!", ShadowToast.getTextOfLatestToast());

        path.check(R.id.user_space);
        copy(screen);
        // The same one-photo copy succeeds on user space, though the low-storage broadcast came
        // earlier.
        assertEquals(Arrays.asList("mdata_pic_0.jpg"), clones());
        assertEquals("Photo copy is done!!", ShadowToast.getTextOfLatestToast());

        screen.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
