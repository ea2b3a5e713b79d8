/*
 * Adds a chosen number of name-only contacts on a worker thread, and keeps a running count that
 * decides which names come next. A click reads the field and disables the button. It then starts a
 * thread that walks the name list from the stored count, wrapping at the end, and calls
 * insertContact once per entry. When the loop ends, onFinish is posted through mHandler to the
 * main thread. There it stores and shows the new count and frees the button.
 */
package com.android.samsungtest.DataCopy;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.samsungtest.DataCreate.DataCreateStateSave;
import com.android.samsungtest.DataCreate.R;

/**
 * Creates phone-book entries named from DataPhoneName, and keeps their running count.
 */
public class DataCopy extends Activity {
	private final String TAG = "DataCopy";
	private final String PREFERENCES_NAME = "datacreate.preferences_name";
	private final String COUNT_KEY = "datacreat.datacopy.count";

	/**
	 * Built with the activity on the main thread, so runnables posted to it run there; onFinish
	 * changes views and must not run on the worker thread.
	 */
	private Handler mHandler = new Handler();
	private TextView mCountText;
	private EditText mInput;
	private Button mButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_copy);

		mCountText = (TextView) findViewById(R.id.datacopy_count);
		mInput = (EditText) findViewById(R.id.datacopy_input);
		mCountText.setText(DataCreateStateSave.getInstance(this).getProperty(COUNT_KEY));

		mButton = (Button) findViewById(R.id.datacopy_button);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int copyNum;
				try {
					// Blank, non-numeric or out-of-int-range text throws here and the click does
					// nothing; zero and negative counts are dropped just below.
					copyNum = Integer.parseInt(mInput.getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				if (copyNum <= 0)
					return;

				// Stays off until onFinish, so a second click can't start another run from the
				// same stored count.
				mButton.setClickable(false);
				// Names follow on from the stored count, so a new run continues the list.
				final int startNum = Integer.parseInt(DataCreateStateSave.getInstance(DataCopy.this).getProperty(COUNT_KEY));
				new Thread() {
					public void run() {
						String[] names = new DataPhoneName().phone_name_array;
						for (int i = 0; i < copyNum; i++) {
							// Worked example: with L names and a stored count of L-1, copying 2
							// uses indexes L-1 and then 0, and onFinish stores L+1.
							insertContact(names[(startNum + i) % names.length].trim());
						}
						mHandler.post(new Runnable() {
							public void run() {
								onFinish(startNum + copyNum);
							}
						});
					}
				}.start();
			}
		});
	}

	/**
	 * Inserts one raw contact with no account, and its name.
	 */
	private void insertContact(String name) {
		ContentValues values = new ContentValues();
		values.putNull(RawContacts.ACCOUNT_TYPE);
		values.putNull(RawContacts.ACCOUNT_NAME);
		// The new raw contact's id is read from the URI that the insert returns; the name row
		// below is tied to it through RAW_CONTACT_ID.
		long rawContactId = ContentUris.parseId(getContentResolver().insert(RawContacts.CONTENT_URI, values));

		// Cleared so the two account keys don't go into the name row.
		values.clear();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		getContentResolver().insert(Data.CONTENT_URI, values);
		Log.i(TAG, "Contact (" + name + ") is created");
	}

	private void onFinish(int count) {
		// The tests read this same preference file and key back, and expect the value here to be
		// what the screen shows next.
		getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE).edit().putString(COUNT_KEY, String.valueOf(count)).commit();
		mCountText.setText(DataCreateStateSave.getInstance(this).getProperty(COUNT_KEY));
		Toast.makeText(this, "Contact copy is done!!", Toast.LENGTH_SHORT).show();
		mButton.setClickable(true);
	}
}
