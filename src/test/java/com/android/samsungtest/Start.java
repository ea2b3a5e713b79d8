package com.android.samsungtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would, with Robolectric as the phone; left out of the test run.
 * -Dcode=CODE dials a secret code, -Dscreen=CLASS opens a screen by its class name, and
 * -Daction=ACTION broadcasts an action to the app and prints the broadcasts that it sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Phone.emptyProviders();
        Activity screen = null;
        if (System.getProperty("code") != null) {
            screen = Phone.dialAndOpen(System.getProperty("code"));
        } else if (System.getProperty("screen") != null) {
            screen = Phone.open(Phone.screen(System.getProperty("screen")));
        } else if (System.getProperty("action") != null) {
            Phone.deliver(new Intent(System.getProperty("action")));
        }
        // Time for a screen's background work to post back.
        Phone.settle(() -> false, 2000);

        if (screen != null) {
            System.out.println(screen.getClass().getName() + ":");
            print(screen.getWindow().getDecorView());
        }
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast: " + sent.getAction());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + name + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
