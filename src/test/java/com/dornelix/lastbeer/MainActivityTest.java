/*
 * Robolectric tests that start MainActivity through its launch intent and check its German labels,
 * the "OldTime" and "Counter" shared preferences, its toasts, its menu actions and the intents it
 * starts. Most tests first write preference values and then launch, because the activity reads
 * both stored values when it is created. Menu items are triggered through the Toolbar's menu.
 * Started intents are read back from the application's shadow, which keeps them in a queue.
 */
package com.dornelix.lastbeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch() {
        // The package manager's launch intent gives the activity the same intent a launcher would
        // send, and setup() takes it through create, start, resume and visible before the test
        // looks at any view.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // With AppCompat the options menu lives in the action bar's Toolbar.
    private static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    private static void select(MainActivity activity, int id) {
        // Invoking the item by id with flags 0 routes the tap to the activity's options-item
        // handling, just as a real tap would.
        menu(activity).performIdentifierAction(id, 0);
    }

    @Test
    public void firstLaunchShowsZeroMinutesAndCountInTheAssetFont() {
        MainActivity activity = launch().get();
        assertEquals("0 Minuten", text(activity, R.id.tvOutput));
        assertEquals("Anzahl: 0 Bier", text(activity, R.id.tvCounter));
        Typeface font = ((TextView) activity.findViewById(R.id.btnProst)).getTypeface();
        // A font that differs from the default shows that the asset font was loaded. assertSame
        // below then proves that the other four text views share that one instance.
        assertNotEquals(Typeface.DEFAULT, font);
        for (int id : new int[] {R.id.tvCaption, R.id.tvOutput, R.id.tvCounter, R.id.tvDornelix}) {
            assertSame(font, ((TextView) activity.findViewById(id)).getTypeface());
        }
        assertTrue(activity.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void elapsedTimeTakesSingularPluralAndLeavesOutZeroUnits() {
        // Each offset is broken into days, hours and minutes. For example, 93_780_000 ms is 1563
        // minutes, which is 1 day, 2 hours and 3 minutes. 176_460_000 ms is 2 days, 1 hour and 1
        // minute, which shows the plural "Tagen". 60_000 ms is exactly one minute, so the output
        // has no day or hour lines at all.
        long[] back = {60_000, 7_500_000, 3_660_000, 93_780_000, 176_460_000};
        String[] shown = {"1 Minute", "2 Stunden \n5 Minuten", "1 Stunde \n1 Minute",
                "1 Tag \n2 Stunden \n3 Minuten", "2 Tagen \n1 Stunde \n1 Minute"};
        for (int i = 0; i < back.length; i++) {
            // commit() writes the value at once, so the next launch reads it. The expected texts
            // hold as long as less than a minute passes between this write and the launch.
            prefs("OldTime").edit().putLong("OldTime", System.currentTimeMillis() - back[i]).commit();
            assertEquals(shown[i], text(launch().get(), R.id.tvOutput));
        }
    }

    @Test
    public void storedCountShowsAtLaunch() {
        prefs("Counter").edit().putInt("Counter", 7).commit();
        assertEquals("Anzahl: 7 Bier", text(launch().get(), R.id.tvCounter));
    }

    @Test
    public void prostStoresTimeResetsDisplayAndCountsUp() {
        prefs("OldTime").edit().putLong("OldTime", System.currentTimeMillis() - 93_780_000).commit();
        MainActivity activity = launch().get();
        // This time is taken after launch but before the clicks, so the time each click stores
        // must be at least this value.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.btnProst).performClick();
        // Two clicks check that each tap adds exactly one to the count. They also check that the
        // display returns to "0 Minuten", even though the seeded time was more than a day old.
        activity.findViewById(R.id.btnProst).performClick();
        assertEquals("Prost!", ShadowToast.getTextOfLatestToast());
        assertEquals("0 Minuten", text(activity, R.id.tvOutput));
        assertTrue(prefs("OldTime").getLong("OldTime", 0) >= before);
        assertEquals(2, prefs("Counter").getInt("Counter", 0));
        assertEquals("Anzahl: 2 Bier", text(activity, R.id.tvCounter));
    }

    @Test
    public void shareStartsChooserAroundPlainTextSend() {
        MainActivity activity = launch().get();
        // The four items are share, more apps, reset and quit.
        assertEquals(4, menu(activity).size());
        select(activity, R.id.share_settings);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.action_share), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheMarketSearch() {
        MainActivity activity = launch().get();
        select(activity, R.id.dornelix_settings);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://search?q=pub:SampleStudio", view.getDataString());

        // Without an app for the store link the tap must not crash the app.
        shadowOf(app).checkActivities(true);
        select(activity, R.id.dornelix_settings);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resetSetsCountToZero() {
        prefs("Counter").edit().putInt("Counter", 5).commit();
        MainActivity activity = launch().get();
        select(activity, R.id.reset_settings);
        assertEquals(0, prefs("Counter").getInt("Counter", -1));
        assertEquals("Anzahl: 0 Bier", text(activity, R.id.tvCounter));
        assertEquals("Zähler zurückgesetzt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitExitsAndKeepsTimeAndCount() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.btnProst).performClick();
        long stored = prefs("OldTime").getLong("OldTime", 0);
        // The manager turns System.exit into an exception the test can catch. checkPermission is
        // left empty so that every other check passes, including the later reset to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            select(activity, R.id.quit_settings);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // This restores the default in every case, so a failed assertion cannot leave exits
            // blocked for the tests that follow.
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
        // Quitting must not touch the time or count that the single click stored.
        assertEquals(stored, prefs("OldTime").getLong("OldTime", 0));
        assertEquals(1, prefs("Counter").getInt("Counter", 0));
    }

    @Test
    public void laterResumeRestartsTheActivity() {
        ActivityController<MainActivity> controller = launch();
        // The first launch starts nothing, so any intent seen below can only come from the resume
        // that follows a pause.
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().resume();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
