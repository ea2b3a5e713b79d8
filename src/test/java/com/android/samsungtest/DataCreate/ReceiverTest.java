/*
 * Checks the broadcast receivers behind the app's secret codes and its Mp3_COPY action. Each code
 * must open its own screen class. While the key-string file reads "ON", the two copy codes must
 * start nothing, though other codes still work. Mp3_COPY must leave a copy of the raw tone in the
 * app's files and broadcast a success action.
 */
package com.android.samsungtest.DataCreate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.FileUtils;

import com.android.samsungtest.CurrentDataState.CurrentDataState;
import com.android.samsungtest.DataCopy.DataCopy;
import com.android.samsungtest.FileCopy.FileCopy;
import com.android.samsungtest.Phone;
import com.android.samsungtest.Ver.InternalVersion;
import com.android.samsungtest.Ver.MainVersion;
import com.android.samsungtest.Ver.SimpleVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /** The phone's /efs/imei/keystr, holding "ON". */
    @Implements(FileUtils.class)
    public static class ShadowKeyStringOn {
        @Implementation
        protected static String readTextFile(File file, int max, String ellipsis) {
            // Every other file reads as empty, so only the key-string check sees "ON".
            return "/efs/imei/keystr".equals(file.getPath()) ? "ON" : "";
        }
    }

    @Test
    public void eachSecretCodeOpensItsScreen() throws Exception {
        Phone.emptyProviders();
        // Pairs of secret code and the screen class that code must open.
        Object[][] screens = {
            {"3282*727336*", CurrentDataState.class}, {"273283*255*3282*", DataCopy.class},
            {"273283*255*663282*", FileCopy.class}, {"4986*2650468", MainVersion.class},
            {"1234", SimpleVersion.class}, {"44336", InternalVersion.class}};
        // One test run delivers all six codes in turn; each dial must start exactly the listed
        // class.
        for (Object[] screen : screens) {
            assertEquals(screen[1], Phone.dialAndOpen((String) screen[0]).getClass());
        }
    }

    @Test
    @Config(shadows = ShadowKeyStringOn.class)
    public void copyCodesDoNothingWhileTheKeyStringIsOn() throws Exception {
        Phone.deliver(Phone.dial("273283*255*3282*"));
        Phone.deliver(Phone.dial("273283*255*663282*"));
        // Null means neither copy code started any screen.
        assertNull(Phone.openStarted());

        // Under the same shadow, a code that isn't a copy code still opens its screen.
        assertEquals(SimpleVersion.class, Phone.dialAndOpen("1234").getClass());
    }

    @Test
    public void mp3CopyLeavesTheToneInTheAppsFilesAndAnswersSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Phone.deliver(new Intent("com.android.samsungtest.Mp3_COPY"));

        byte[] tone;
        try (InputStream raw = app.getResources().openRawResource(R.raw.mp3_1khz)) {
            // The expected bytes are read from the app's raw resource.
            tone = raw.readAllBytes();
        }
        assertArrayEquals(tone, Files.readAllBytes(new File(app.getFilesDir(), "mp3_1khz.mp3").toPath()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast sent is checked.
        assertEquals("com.android.samsungtest.Mp3_COPY_SUCCESS", sent.get(sent.size() - 1).getAction());
    }
}
