/*
 * Builds a screen from the players layout whose texts and click targets all come from the "kiran"
 * preferences, then may load an ad through AdManager when the counters and flags allow. Eight
 * image views each pass a preference value to openInStore. openInStore prefers an activity from
 * the package stored in "otherwise" and otherwise opens a link built from "competency". The
 * options menu shares "competency" followed by this app's package name. Every activity result is
 * handed to AdManager, which also receives this activity in loadAd.
 */
package com.lorbetor.butterflyimages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class detection extends Activity {
    SharedPreferences prefs;
    String negotiable;
    String veterans;
    String glance;
    String empty;
    SharedPreferences.Editor neat;

    String genomics;
    String milano;
    String deceased;

    /**
     * Holds "competency". It is the prefix of both the shared text and the fallback link in
     * openInStore.
     */
    String shareText;
    /**
     * Holds "jyotiprakash", the prefix put before every value passed to openInStore.
     */
    String intentPrefix;
    /**
     * Holds "otherwise", the only package name whose activity openInStore will target directly.
     */
    String targetPackage;

    /**
     * The public void method taking a View has the shape the framework needs for a layout's
     * android:onClick handler; it just closes the screen.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.players);
        // Every read below defaults to the empty string, so a missing key leaves a text blank and
        // reduces a link to its prefix alone.
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        empty = "";
        glance = prefs.getString("glance", empty);
        veterans = prefs.getString("veterans", empty);
        intentPrefix = prefs.getString("jyotiprakash", empty);
        shareText = prefs.getString("competency", empty);
        negotiable = prefs.getString("ledger", empty);
        milano = prefs.getString("monmouth", empty);
        targetPackage = prefs.getString("otherwise", empty);
        genomics = prefs.getString("jimi", empty);
        deceased = prefs.getString("uttar", empty);

        // The same "abhijaya" key is written by cool and naked with other values, so whichever
        // activity was created last decides what it holds.
        getSharedPreferences("kiran", MODE_PRIVATE).edit().putString("abhijaya", glance).apply();

        // Each of the eight blocks sets a heading text, then an image and a caption; every caption
        // reads the same "lionel" value.
        TextView earlyTV = findViewById(R.id.venugopala);
        earlyTV.setText(prefs.getString("penguins", empty));

        TextView babyTV = findViewById(R.id.food);
        babyTV.setText(prefs.getString("requesting", empty));

        ImageView appDisplay3 = findViewById(R.id.gould);
        TextView appText3 = findViewById(R.id.squared);
        appText3.setText(prefs.getString("lionel", empty));
        appDisplay3.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target value is read when the image is clicked, not at create time, so a
                // preference changed after create is still picked up.
                openInStore(detection.this, prefs.getString("directv", empty));
            }
        });

        TextView bestTV = findViewById(R.id.loss);
        bestTV.setText(prefs.getString("variation", empty));

        ImageView appDisplay2 = findViewById(R.id.jojo);
        TextView appText2 = findViewById(R.id.inter);
        appText2.setText(prefs.getString("lionel", empty));
        appDisplay2.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("clancy", empty));
            }
        });

        TextView bspLandmarksTV = findViewById(R.id.rihanna);
        bspLandmarksTV.setText(prefs.getString("luna", empty));

        ImageView appDisplay1 = findViewById(R.id.fritz);
        TextView appText1 = findViewById(R.id.peripheral);
        appText1.setText(prefs.getString("lionel", empty));
        appDisplay1.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("barley", empty));
            }
        });

        TextView clockTV = findViewById(R.id.whereas);
        clockTV.setText(prefs.getString("bees", empty));

        ImageView appDisplay5 = findViewById(R.id.derive);
        TextView appText5 = findViewById(R.id.farukhfarokh);
        appText5.setText(prefs.getString("lionel", empty));
        appDisplay5.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("repaired", empty));
            }
        });

        TextView coloursTV = findViewById(R.id.valentine);
        coloursTV.setText(prefs.getString("cabbage", empty));

        ImageView appDisplay4 = findViewById(R.id.noisy);
        TextView appText4 = findViewById(R.id.diverse);
        appText4.setText(prefs.getString("lionel", empty));
        appDisplay4.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("pertinent", empty));
            }
        });

        TextView ageTV = findViewById(R.id.topics);
        ageTV.setText(prefs.getString("radius", empty));

        ImageView appDisplay6 = findViewById(R.id.lalitmohan);
        TextView appText6 = findViewById(R.id.jupiter);
        appText6.setText(prefs.getString("lionel", empty));
        appDisplay6.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("mixer", empty));
            }
        });

        TextView countTV = findViewById(R.id.capital);
        countTV.setText(prefs.getString("echoes", empty));

        ImageView appDisplay7 = findViewById(R.id.bond);
        TextView appText7 = findViewById(R.id.hmmm);
        appText7.setText(prefs.getString("lionel", empty));
        appDisplay7.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("kill", empty));
            }
        });

        TextView deafTV = findViewById(R.id.goal);
        deafTV.setText(prefs.getString("straw", empty));

        ImageView appDisplay8 = findViewById(R.id.reportedly);
        TextView appText8 = findViewById(R.id.ballistic);
        appText8.setText(prefs.getString("lionel", empty));
        appDisplay8.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInStore(detection.this, prefs.getString("buckle", empty));
            }
        });

        RelativeLayout rl = findViewById(R.id.mainLL);
        rl.setBackgroundColor(Color.rgb(0, 0, 0));
        // This bitmap background replaces the solid black colour set on the line before.
        BitmapDrawable result = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.depending));
        rl.setBackgroundDrawable(result);

        String gsonm = prefs.getString("chavez", "{}");
        // The config JSON is read from "chavez" on every create; with none stored, an empty
        // config is parsed. Only implies41 gets a default here.
        final AppConfig remoteConfig = new Gson().fromJson(gsonm, AppConfig.class);
        if (remoteConfig.implies41 == null) {
            // An empty string makes AdSettings produce zero limits and empty texts.
            remoteConfig.implies41 = "";
        }
        // AdManager.init runs before any of the AdManager checks below.
        AdManager.init(this);
        // Each screen feeds a different config string to AdSettings: implies41 here, implies11 in
        // naked.
        AdSettings sp = new AdSettings(remoteConfig.implies41);
        // All five conditions must hold. They are evaluated left to right and stop at the first
        // false one, so shouldShow is called only after both counters are below their limits, "alec" is
        // below 1 and "eliminated" is true.
        if (AdManager.getGuardianCount(this, veterans) < sp.maxShows && AdManager.getFantasiesCount(this, veterans) < sp.maxClicks
                && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)
                && AdManager.shouldShow(this, veterans, sp.firstShowAfter, sp.showEvery, sp.drawLimit)) {
            // The network is set before loadAd so that the load uses it.
            AdManager.setNetwork(sp.network);
            AdManager.loadAd(sp.adUnitId, this, sp.interval, veterans);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // If "competency" is missing, the shared text is only the package name; the MIME
                // type comes from "jimi".
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText+detection.this.getPackageName());
                sendIntent.setType(genomics);
                startActivity(sendIntent);
                return true;
        }

        // Any other item, including the home or up button, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds one VIEW intent for intentPrefix + url and asks the PackageManager which activities
     * can handle it. The first activity from targetPackage becomes the explicit target and is
     * started with the new-task, reset-task and clear-top flags. For example, a prefix "p:" and
     * url "x" give the URI "p:x".
     */
    public void openInStore(Context context, String url) {
        boolean appFound = false;
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentPrefix+url));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        // The loop stops at the first match. If targetPackage is empty no package name equals it,
        // so the fallback always runs.
        for (ResolveInfo temp : activityList) {
            String activityName = temp.activityInfo.applicationInfo.packageName;
            if (activityName.equals(targetPackage)) {
                appFound = true;
                ActivityInfo activity = temp.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.setComponent(name);
                context.startActivity(shareIntent);
                break;
            }
        }
        // No matching app installed: open the fallback address instead
        if (!appFound) {
            // The fallback URI is shareText + url, so the same url value is opened under a
            // different prefix.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareText+url));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AdManager.onActivityResult, whatever the request code.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
