/*
 * Shows how long ago the button was last pressed and how many times it has been pressed in total,
 * keeping both values in private SharedPreferences files. onCreate reads the stored timestamp and
 * splits the elapsed time into days, hours and minutes, each with a singular or plural unit
 * string, then reads the counter. onClick stores the current time and raises the counter. onResume
 * relaunches the activity whenever it returns from the background, so a fresh onCreate recomputes
 * the elapsed time. An options menu offers sharing, a store search, a counter reset and quitting.
 */
package com.dornelix.lastbeer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener; btnProst is the only view registered with it, so onClick never
 * checks which view was clicked.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    //    *** Hauptfunktion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // *** Einheitliche Schriftart für Main-Activity
        String fontPath = "fonts/segoeuil.ttf";
        // Typeface.createFromAsset throws a RuntimeException if this path is missing from the
        // assets, and the activity would then fail to start.
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        // Schriftart für den Button einstellen
        Button btnProst = findViewById(R.id.btnProst);
        btnProst.setTypeface(tf);

        // Alle TextViews ändern
        TextView tvCaption = findViewById(R.id.tvCaption);
        TextView tvOutput = findViewById(R.id.tvOutput);
        TextView tvCounter = findViewById(R.id.tvCounter);
        TextView tvDornelix = findViewById(R.id.tvDornelix);
        tvCaption.setTypeface(tf);
        tvOutput.setTypeface(tf);
        tvCounter.setTypeface(tf);
        tvDornelix.setTypeface(tf);

        //VARIABLE FÜR AKTUELLE ZEIT
        Date calNew = Calendar.getInstance().getTime();
        // Current wall-clock time in milliseconds since the epoch; it also serves as the default
        // for the stored time below.
        final long millisNew = calNew.getTime();
        // Sharedprefernce
        SharedPreferences prefOldTime = getApplicationContext().getSharedPreferences("OldTime", MODE_PRIVATE);
        // When no press has been stored yet, the default is the current time, so the difference is
        // 0 and the first launch shows 0 minutes through the second branch.
        long oldTime = prefOldTime.getLong("OldTime", millisNew);
        final long longDiff = (millisNew - oldTime);
        // Example: a difference of 93,780,000 ms gives 93,780,000 / 60,000 = 1563, and 1563 % 60 =
        // 3 minutes; 93,780,000 / 3,600,000 = 26, and 26 % 24 = 2 hours; 93,780,000 / 86,400,000 =
        // 1 day.
        final long diffMinutes = longDiff / (60 * 1000) % 60;
        final long diffHours = longDiff / (60 * 60 * 1000) % 24;
        // Days have no modulus, so they grow without bound, and the integer divisions drop any
        // leftover seconds.
        final long diffDays = longDiff / (24 * 60 * 60 * 1000);
        final String sMinutes = Long.toString(diffMinutes);
        final String sHours = Long.toString(diffHours);
        final String sDays = Long.toString(diffDays);
        // The parts are compared with "1" only to choose singular or plural unit strings. Hours
        // are left out only when days and hours are both 0; otherwise every part is shown on its
        // own line, and minutes always appear, even when 0.
        if (sDays.equals("0") && sHours.equals("0") && sMinutes.equals("1")) {
            String sDiffOutput = sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("0") && sHours.equals("0") && !sMinutes.equals("1")) {
            String sDiffOutput = sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("0") && sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("0") && sHours.equals("1") && !sMinutes.equals("1")) {
            String sDiffOutput = sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("0") && !sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("0") && !sHours.equals("1") && !sMinutes.equals("1")) {
            String sDiffOutput = sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("1") && sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTag) + " \n" + sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("1") && sHours.equals("1") && !sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTag) + " \n" + sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("1") && !sHours.equals("1") && !sMinutes.equals("1")) {
            // The worked example of 1 day, 2 hours and 3 minutes lands here: the singular day
            // string, followed by the plural hour and minute strings.
            String sDiffOutput = sDays + " " + getString(R.string.timeTag) + " \n" + sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (sDays.equals("1") && !sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTag) + " \n" + sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (!sDays.equals("1") && sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTagen) + " \n" + sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else if (!sDays.equals("1") && sHours.equals("1") && !sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTagen) + " \n" + sHours + " " + getString(R.string.timeStunde) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);
        } else if (!sDays.equals("1") && !sHours.equals("1") && sMinutes.equals("1")) {
            String sDiffOutput = sDays + " " + getString(R.string.timeTagen) + " \n" + sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinute);
            tvOutput.setText(sDiffOutput);
        } else {
            // Reached when no part equals 1, for example 2 days, 0 hours and 5 minutes, so every
            // unit uses its plural string.
            String sDiffOutput = sDays + " " + getString(R.string.timeTagen) + " \n" + sHours + " " + getString(R.string.timeStunden) + " \n" + sMinutes + " " + getString(R.string.timeMinuten);
            tvOutput.setText(sDiffOutput);

        }

        // *** Counter einlesen
        readCounter();

        // *********************** BUTTON LISTENER ****************************************************
        btnProst.setOnClickListener(this);

        //*** Adview Banner
        AdView adView = this.findViewById(R.id.adView);
        // Builds an ad request and loads it into the banner view declared in the layout.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        //*** Activity als frisch erstellt markieren, damit onResume keinen Neustart auslöst
        Log.v("Example", "onCreate");
        getIntent().setAction("Already created");
    }

    //*** Neustart der Activity erzwingen, außer direkt nach onCreate
    @Override
    protected void onResume() {
        Log.v("Example", "onResume");
        // The intent action works as a one-shot flag: onCreate sets it, and the first onResume
        // after that clears it.
        String action = getIntent().getAction();
        // Prevent endless loop by adding a unique action, don't restart if action is present
        if (action == null || !action.equals("Already created")) {
            Log.v("Example", "Force restart");
            // The new instance runs onCreate again, which rereads the stored time and counter and
            // sets the flag on its own intent, so its first onResume does not relaunch once more.
            // finish removes the old instance.
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // Remove the unique action so the next time onResume is called it will restart
        else

        {
            getIntent().setAction(null);
        }
        // super.onResume runs on both paths, including after finish has been requested.
        super.onResume();
    }

    // Button Klick-Event beim Button mit tvOutput bezug und Messzeit Refresh
    @Override
    public void onClick(View v) {
        // Shows 0 minutes at once with the plural unit, the same text onCreate produces for a
        // difference under one minute.
        final TextView tvOutput = findViewById(R.id.tvOutput);
        final long diffMinutes = 0;
        String sMinutes = Long.toString(diffMinutes);
        String sDiffOutput = sMinutes + " " + getString(R.string.timeMinuten);
        Toast.makeText(MainActivity.this, R.string.prost, Toast.LENGTH_LONG).show();
        tvOutput.setText(sDiffOutput);
        // Daten im Shared Preferences speichern
        Date calOld = Calendar.getInstance().getTime();
        long oldTime = calOld.getTime();
        SharedPreferences prefOldTime = getApplicationContext().getSharedPreferences("OldTime", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefOldTime.edit();
        editor.putLong("OldTime", oldTime);
        editor.commit();
        // The counter lives in its own preference file, "Counter", separate from "OldTime".
        increaseCounter();
    }

    //Methode zum Auslesen des Bier-Counters
    public void readCounter() {

        // The count defaults to 0 when the key is absent, so a fresh install shows a count of 0.
        final TextView tvCounter = findViewById(R.id.tvCounter);
        // Sharedpreferences auf Internen Speicher verweisen
        SharedPreferences prefCounter = getApplicationContext().getSharedPreferences("Counter", MODE_PRIVATE);
        //Counterwert auslesen und Standardwert bei Nichtvorhandensein
        int counter = prefCounter.getInt("Counter", 0);
        // Counterwert in String Umwandeln und anzeigen lassen
        String sCounter = getString(R.string.anzahl) + " " + counter + " " + getString(R.string.bier);
        tvCounter.setText(sCounter);
    }

    // Counter hochzählen und speichern
    public void increaseCounter() {

        // Sharedpreferences auf Internen Speicher verweisen
        SharedPreferences prefCounter = getApplicationContext().getSharedPreferences("Counter", MODE_PRIVATE);
        // Read-modify-write of the stored count. commit finishes before readCounter reads the
        // value again, so the display shows the new total.
        SharedPreferences.Editor editorCounter = prefCounter.edit();
        // Counterwert auslesen
        int counter = prefCounter.getInt("Counter", 0);
        // Counterwert speichern
        counter++;
        editorCounter.putInt("Counter", counter);
        editorCounter.commit();
        //Counter Ausgeben
        readCounter();
    }

    //*** Menü einstellen
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    public void miShareAction() {
        // A plain-text send intent wrapped in a chooser, so the user picks the target app on each
        // share.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.action_share));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    public void resetCounter() {

        // Writes 0 and builds the counter text the same way readCounter does, rather than reading
        // the preference again.
        final TextView tvCounter = findViewById(R.id.tvCounter);
        // Sharedpreferences auf Internen Speicher verweisen
        SharedPreferences prefCounter = getApplicationContext().getSharedPreferences("Counter", MODE_PRIVATE);
        SharedPreferences.Editor editorCounter = prefCounter.edit();
        // Counterwert speichern
        int counter = 0;
        editorCounter.putInt("Counter", counter);
        editorCounter.commit();
        // Counterwert in String Umwandeln und anzeigen lassen
        String sCounter = getString(R.string.anzahl) + " " + counter + " " + getString(R.string.bier);
        tvCounter.setText(sCounter);
        Toast.makeText(MainActivity.this, R.string.reset, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The checks are separate ifs; item ids are distinct, so at most one matches, and every
        // selection is then passed on to super.
        int id = item.getItemId();
        if (id == R.id.share_settings) {
            miShareAction();
        }
        if (id == R.id.dornelix_settings) {
            Intent squappylink = new Intent(Intent.ACTION_VIEW);
            squappylink.setData(Uri.parse("market://search?q=pub:SampleStudio"));
            try {
                startActivity(squappylink);
            } catch (ActivityNotFoundException e) {
                // No app on this device handles the store link, so nothing is opened.
            }
        }
        if (id == R.id.reset_settings) {
            resetCounter();
        }
        if (id == R.id.quit_settings) {
            // System.exit ends the whole process at once, so the return below is never reached for
            // this item.
            System.exit(0);
        }
        return super.onOptionsItemSelected(item);
    }
}
