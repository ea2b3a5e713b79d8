/*
 * Checks, under Robolectric, how the version screens render build and radio system properties.
 * Each test overrides properties through ShadowSystemProperties, then opens a screen, either by
 * dialing a code through Phone.dialAndOpen or by launching its class through Phone.open. It then
 * compares view text read with Phone.text. The overrides come before the screen opens, so the
 * screen reads the test values.
 */
package com.android.samsungtest.Ver;

import static com.android.samsungtest.Phone.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.android.samsungtest.DataCreate.R;
import com.android.samsungtest.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void mainVersionShowsEachVersionAndHidesAnApprovedPdaOfNone() throws Exception {
        ShadowSystemProperties.override("ro.build.PDA", "P1_X");
        // An approved PDA of none leaves the PDA row with ro.build.PDA untouched (P1_X keeps its
        // suffix) and hides pda_hidden, while the approved CSC C2 is still shown.
        ShadowSystemProperties.override("ril.approved_codever", "none");
        ShadowSystemProperties.override("ril.sw_ver", "M1");
        ShadowSystemProperties.override("ril.hw_ver", "REV0.3");
        ShadowSystemProperties.override("ril.rfcal_date", "2011.01.02");
        ShadowSystemProperties.override("ril.official_cscver", "C1");
        ShadowSystemProperties.override("ril.approved_cscver", "C2");

        Activity screen = Phone.dialAndOpen("4986*2650468");

        // Only this test checks which activity the dialed code opened.
        assertEquals(MainVersion.class, screen.getClass());
        assertEquals("PDA : P1_X", text(screen, R.id.pda));
        assertEquals(View.GONE, screen.findViewById(R.id.pda_hidden).getVisibility());
        assertEquals("Phone : M1", text(screen, R.id.phone));
        assertEquals("H/W : REV0.3", text(screen, R.id.hw));
        assertEquals("RFCallDate : 2011.01.02", text(screen, R.id.rfcalldate));
        assertEquals("CSC : C1", text(screen, R.id.csc));
        assertEquals("approved CSC : C2", text(screen, R.id.csc_hidden));
    }

    @Test
    public void simpleVersionTakesTheApprovedPdaAndTrimsItAfterTheUnderscore() throws Exception {
        ShadowSystemProperties.override("ro.build.PDA", "P1_X");
        // The approved PDA P2_Y takes the place of P1_X and is cut at the underscore to P2.
        ShadowSystemProperties.override("ril.approved_codever", "P2_Y");
        ShadowSystemProperties.override("ril.sw_ver", "M1_Z");
        ShadowSystemProperties.override("ril.official_cscver", "C1_W");
        ShadowSystemProperties.override("ril.approved_cscver", "none");

        Activity screen = Phone.dialAndOpen("1234");

        assertEquals("PDA : P2", text(screen, R.id.pda));
        // The phone version M1_Z is cut the same way to M1, but the CSC C1_W below keeps its
        // suffix.
        assertEquals("PHONE : M1", text(screen, R.id.phone));
        assertEquals("CSC : C1_W", text(screen, R.id.csc));
    }

    @Test
    public void internalVersionHidesACscOfNone() throws Exception {
        ShadowSystemProperties.override("ril.sw_ver", "M1_Z");
        ShadowSystemProperties.override("ro.build.PDA", "P1_X");
        // An official CSC of none makes csc_ver gone on this screen, while phone and PDA keep
        // their suffixes, unlike on the simple screen.
        ShadowSystemProperties.override("ril.official_cscver", "none");
        ShadowSystemProperties.override("ro.build.date", "Mon Jan 3 2011");
        ShadowSystemProperties.override("ro.build.changelist", "123456");

        Activity screen = Phone.dialAndOpen("44336");

        assertEquals("Phone : M1_Z", text(screen, R.id.phone_ver));
        assertEquals("PDA : P1_X", text(screen, R.id.pda_ver));
        assertEquals(View.GONE, screen.findViewById(R.id.csc_ver).getVisibility());
        assertEquals("Build Time : Mon Jan 3 2011", text(screen, R.id.build_time));
        assertEquals("Changelist : 123456", text(screen, R.id.changelist));
    }

    @Test
    public void ftaSwVersionTrimsPdaAndPhoneButNotTheFtaVersion() throws Exception {
        ShadowSystemProperties.override("ro.build.PDA", "P1_X");
        ShadowSystemProperties.override("ril.sw_ver", "M1_Z");
        ShadowSystemProperties.override("ro.build.FTAswver", "F1_Q");

        // Launched by class name rather than by a dial code.
        Activity screen = Phone.open(Phone.screen(FTASWVersion.class.getName()));

        assertEquals("PDA : P1", text(screen, R.id.pda));
        assertEquals("PHONE : M1", text(screen, R.id.phone));
        // F1_Q keeps its suffix although P1_X and M1_Z above are cut to P1 and M1.
        assertEquals("FTA SW VERSION : F1_Q", text(screen, R.id.fta_swver));
    }

    @Test
    public void ftaHwVersionIsUnknownWhenUnset() throws Exception {
        // No FTA hardware property is overridden, so the label falls back to Unknown; the expected
        // text has no space before the colon.
        Activity screen = Phone.open(Phone.screen(FTAHWVersion.class.getName()));

        assertEquals("FTA HW VERSION: Unknown", text(screen, R.id.hwversion));
    }
}
