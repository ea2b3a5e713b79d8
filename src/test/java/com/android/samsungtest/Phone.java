package com.android.samsungtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The phone's part under Robolectric: it delivers broadcasts to the receivers that the manifest's
 * filters match, opens the screen that the app started, and answers for the phone's providers.
 */
public final class Phone {
    /** The phone's call-log, contacts, SMS, MMS and calendar providers; the maker's memo provider is absent. */
    public static final String[] PROVIDERS = {
        "content://call_log/calls", "content://com.android.contacts/raw_contacts",
        "content://sms/inbox", "content://sms/outbox", "content://sms/sent", "content://sms/draft",
        "content://mms/inbox", "content://mms/outbox", "content://mms/sent", "content://mms/drafts",
        "content://com.android.calendar/events"};

    private Phone() {}

    public static Intent dial(String code) {
        return new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code));
    }

    /** Hands the intent to each receiver that the package manager resolves from the manifest. */
    public static void deliver(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    /** Dials the code and opens the screen that it started, or null when it started none. */
    public static Activity dialAndOpen(String code) throws Exception {
        deliver(dial(code));
        return openStarted();
    }

    /** Builds and resumes the screen that the app last asked to start, or null when it started none. */
    public static Activity openStarted() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    /** Opens a screen by its class name, as `am start` would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text that the screen's view shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static Intent screen(String className) {
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), className);
    }

    /** The provider at uri answers with one row per value, in one column. */
    public static void answer(String uri, String column, Object... values) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(column));
        Object[][] rows = new Object[values.length][];
        for (int i = 0; i < values.length; i++) {
            rows[i] = new Object[] {values[i]};
        }
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Uri.parse(uri), cursor);
    }

    /** Every phone provider answers with no rows. */
    public static void emptyProviders() {
        for (String uri : PROVIDERS) {
            answer(uri, "_id");
        }
    }

    /**
     * Runs the main looper's tasks, so that background work can post back, until done holds or the
     * time is up; done is checked on the main thread.
     */
    public static void settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
