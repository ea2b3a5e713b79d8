/*
 * Drives the contact-copy screen through its secret code and checks what it writes. The checks
 * cover the pairs of inserts it sends to the contacts provider, the names it picks from the list
 * and the count it stores and shows. Runs start from a count seeded straight into the same shared
 * preferences the screen uses. settle waits for the worker thread by polling the button's
 * clickable state.
 */
package com.android.samsungtest.DataCopy;

import static com.android.samsungtest.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.Button;
import android.widget.EditText;

import com.android.samsungtest.DataCreate.R;
import com.android.samsungtest.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataCopyTest {

    private static void storeCount(int count) {
        // Seeds the count under the screen's own preference file and key, so the next run starts
        // from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("datacreate.preferences_name", Context.MODE_PRIVATE)
                .edit().putString("datacreat.datacopy.count", String.valueOf(count)).commit();
    }

    private static String storedCount() {
        // Null when no run and no seed has stored a count yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("datacreate.preferences_name", Context.MODE_PRIVATE)
                .getString("datacreat.datacopy.count", null);
    }

    /** Dials the DataCopy code, enters the number and clicks the button; returns the shown count once the button is free. */
    private static String copy(String number) throws Exception {
        Activity screen = Phone.dialAndOpen("273283*255*3282*");
        ((EditText) screen.findViewById(R.id.datacopy_input)).setText(number);
        // For blank or non-numeric text the click returns before disabling the button, so settle
        // returns at once.
        Button button = (Button) screen.findViewById(R.id.datacopy_button);
        button.performClick();
        Phone.settle(button::isClickable, 5000);
        assertTrue(button.isClickable());
        return text(screen, R.id.datacopy_count);
    }

    /** The names of the inserted entries, checking that each is a raw contact with no account followed by its name. */
    private static List<String> insertedNames() {
        // Statements come in call order. Each contact adds a raw-contact insert, then its name
        // insert.
        List<InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        List<String> names = new ArrayList<String>();
        // Steps by two because each contact is one pair; an odd count would make the i + 1 lookups
        // fail.
        for (int i = 0; i < inserts.size(); i += 2) {
            assertEquals(RawContacts.CONTENT_URI, inserts.get(i).getUri());
            // containsKey proves the key was sent with a null value, not left out.
            assertTrue(inserts.get(i).getContentValues().containsKey(RawContacts.ACCOUNT_TYPE));
            assertNull(inserts.get(i).getContentValues().get(RawContacts.ACCOUNT_TYPE));
            ContentValues name = inserts.get(i + 1).getContentValues();
            assertEquals(Data.CONTENT_URI, inserts.get(i + 1).getUri());
            assertEquals(StructuredName.CONTENT_ITEM_TYPE, name.getAsString(Data.MIMETYPE));
            names.add(name.getAsString(StructuredName.DISPLAY_NAME));
        }
        return names;
    }

    @Test
    public void createsTheFirstNamesOfTheListAndKeepsTheirCount() throws Exception {
        Activity screen = Phone.dialAndOpen("273283*255*3282*");
        // A fresh app with no stored count shows "0".
        assertEquals("0", text(screen, R.id.datacopy_count));
        ((EditText) screen.findViewById(R.id.datacopy_input)).setText("3");
        Button button = (Button) screen.findViewById(R.id.datacopy_button);

        button.performClick();
        // Checked straight after the click: the button is disabled before the worker thread
        // starts.
        assertFalse(button.isClickable());
        Phone.settle(button::isClickable, 5000);

        // Stored count 0 and input 3 give list indexes 0, 1 and 2.
        assertEquals(List.of("Jamie Long", "William Andrews", "Craig Maurer"), insertedNames());
        assertEquals("3", text(screen, R.id.datacopy_count));
        assertEquals("3", storedCount());
        assertEquals("Contact copy is done!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondRunContinuesAfterTheStoredCountAndWrapsAtTheListsEnd() throws Exception {
        int size = new DataPhoneName().phone_name_array.length;
        // Stored count L-1 for a list of L names.
        storeCount(size - 1);

        // Two copies use indexes L-1 and (L-1+1) mod L = 0, so the count becomes L+1.
        assertEquals(String.valueOf(size + 1), copy("2"));

        assertEquals(List.of("Curtis Jane", "Jamie Long"), insertedNames());
        assertEquals(String.valueOf(size + 1), storedCount());
    }

    @Test
    public void aBlankOrNonNumericFieldCreatesNothing() throws Exception {
        storeCount(5);

        assertEquals("5", copy(""));
        assertEquals("5", copy("abc"));
        // Idles the looper for 300 ms, so any stray run has time to post back before the empty
        // check.
        Phone.settle(() -> false, 300);

        assertEquals(List.of(), insertedNames());
        assertEquals("5", storedCount());
    }
}
