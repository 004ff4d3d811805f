/*
 * Shows three buttons labelled from preferences: one closes the screen, one shares a Play Store
 * link to this app, and one opens this app's package name through openInStore. On create it may
 * load an ad keyed by the "thiruvoli" value; when that path runs, pendingAction is set to the
 * "bear" value. onResume counts resumes, and from the second one on it finishes unless
 * pendingAction still equals that saved value. Before finishing it writes the "suryashankar" value
 * into "abhijaya".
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
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;

import java.util.List;

public class naked extends Activity implements View.OnClickListener {
    /**
     * Reset to 0 in each onCreate; onResume increments it, so it counts resumes of this instance
     * only.
     */
    long resumeCount;

    SharedPreferences prefs;

    String downstairs;
    String drew;
    /**
     * Stays null unless the ad path sets it to savedValue; every button press sets it to the empty
     * string.
     */
    String pendingAction;
    String savedValue;
    String integratedValue;
    String empty;
    String negotiable;
    String milano;

    String shareText;
    String intentPrefix;
    Boolean ready;
    String targetPackage;
    String genomics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;

        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        empty = "";
        downstairs = prefs.getString("suryashankar", "");
        drew = prefs.getString("thiruvoli", "");
        savedValue = prefs.getString("bear", "");
        integratedValue = prefs.getString("integrated", "");

        intentPrefix = prefs.getString("jyotiprakash", empty);
        shareText = prefs.getString("competency", empty);
        negotiable = prefs.getString("ledger", empty);
        milano = prefs.getString("monmouth", empty);
        targetPackage = prefs.getString("otherwise", empty);
        genomics = prefs.getString("jimi", empty);


        setContentView(R.layout.sock);

        Button bt = findViewById(R.id.sapphire);
        bt.setText(prefs.getString("twenty", ""));
        bt.setOnClickListener(this);

        Button bt1 = findViewById(R.id.firearms);
        bt1.setText(prefs.getString("lineage", ""));
        bt1.setOnClickListener(this);

        Button bt2 = findViewById(R.id.kuwait);
        bt2.setText(prefs.getString("nail", ""));
        bt2.setOnClickListener(this);

        // "abhijaya" gets the "suryashankar" value here and again just before onResume finishes
        // the screen.
        prefs.edit().putString("abhijaya", downstairs).apply();
        ready=true;

        // This sets the same listener on sapphire a second time, which changes nothing.
        findViewById(R.id.sapphire).setOnClickListener(this);
        String gsonm = prefs.getString("chavez", "{}");
        final AppConfig remoteConfig = new Gson().fromJson(gsonm, AppConfig.class);
        // A null implies11 becomes empty, which AdSettings parses into zero limits.
        if (remoteConfig.implies11 == null) {
            remoteConfig.implies11 = "";
        }

        AdManager.init(this);
        AdSettings sp = new AdSettings(remoteConfig.implies11);
        if (AdManager.getGuardianCount(this, drew) < sp.maxShows && AdManager.getFantasiesCount(this, drew) < sp.maxClicks
                && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)
                && AdManager.shouldShow(this, drew, sp.firstShowAfter, sp.showEvery, sp.drawLimit)) {
            // Only on this path does pendingAction match savedValue, so later resumes keep the
            // screen open until a button clears it.
            pendingAction = savedValue;
            AdManager.setNetwork(sp.network);
            AdManager.loadAd(sp.adUnitId, this, sp.interval, drew);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);

        boolean conH = false;
        boolean conJ = false;

        // From the second resume on, close unless the pending action is still set
        resumeCount++;
        // The first resume follows onCreate and is never checked; the check starts at count 2,
        // where conH is always true.
        if (resumeCount > 1) {
            conH = resumeCount > 1;
            if (conH) {
                // A null pendingAction makes equals return false, so the screen finishes. If
                // "bear" is missing, savedValue is "" and matches the "" a button sets, so the
                // screen is never finished here.
                conJ = savedValue.equals(pendingAction);
            }
        }
        if (conH && !conJ) {
            prefs.edit().putString("abhijaya", downstairs).apply();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())

        {
            case R.id.sapphire:
                pendingAction = "";
                // The close button finishes at once, so there is no later resume check.
                finish();
                break;

            case R.id.kuwait:
                pendingAction = "";
                // Opens this app's own package name through openInStore.
                openInStore(naked.this, naked.this.getPackageName());
                break;

            case R.id.firearms:
                pendingAction = "";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Unlike the share in detection, this uses a fixed Play Store URL and plain-text
                // type rather than preference values.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + naked.this.getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
        }
    }

    /**
     * Works like detection.openInStore: a VIEW intent for intentPrefix + url, started in the first
     * activity from targetPackage, or else a VIEW of shareText + url.
     */
    public void openInStore(Context context, String url)
    {
        boolean appFound = false;
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentPrefix + url));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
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
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareText + url));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to AdManager.onActivityResult, whatever the request code.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
