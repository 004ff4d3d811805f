/*
 * Shows a screen whose button labels, message text, preference keys, URL prefixes and ad limits
 * all come from the "kiran" SharedPreferences and from an AppConfig parsed with Gson from the
 * "chavez" string. onCreate reads these into fields, then decides whether to load the primary ad,
 * which rate image to show, whether to reveal the close button, and whether to load the secondary
 * ad. The inner click listeners read those same fields when clicked: the action button opens a
 * store page, a view intent or the detection activity, and the continue button either calls
 * AdManager.showAd or finishes. The "abhijaya" preference works as a shared marker: onCreate, the
 * action listener, onResume and onDestroy write it. On every resume after the first, onResume
 * compares it with resumeMarker, adReturnMarker and savedMarker to decide whether the activity
 * stays open.
 */
package com.lorbetor.butterflyimages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class waking extends Activity {
    /**
     * onCreate fills every one of these from "kiran" preferences, with an empty string when a key
     * is absent, except emptyValue, which is set to "" directly.
     */
    String savedMarker, primaryKey, secondaryKey, resumeMarker, adReturnMarker, externalMarker, rateKey, keywordA, keywordB,
            targetPackage, emptyValue, extraValue1, extraValue2, extraValue3, extraValue4,
            extraValue5, extraValue6, extraValue7, marketUrlPrefix, fallbackUrlPrefix, urlPrefix,
            extraValue8, hypothesisDefault, expectedLeica;
    Button primaryButton, secondaryButton;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * settings is created in onCreate but never read; the ad and button logic parse their own
     * local AppConfig from "chavez" instead.
     */
    AppConfig settings;
    private InterstitialAd interstitialAd;
    /**
     * Each counter except resumeCount is read from a long preference in onCreate. clickCount and
     * drillCount are also incremented in memory next to their stored values, so later checks in
     * this instance see the change without rereading preferences. resumeCount is never stored and
     * counts onResume calls for this instance only.
     */
    long countA, countB, countD, countC, habitCount, clickCount, drillCount, resumeCount;

    /**
     * Parsed from the "hypothesis" string, or from the "powered" string when that key is absent,
     * and added to the view intent the action listener starts.
     */
    int intentFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reset here so the onResume that follows creation sees 1 and skips the marker check.
        resumeCount = 0;
        settings = new AppConfig();
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        savedMarker = prefs.getString("adipex", "");
        primaryKey = prefs.getString("leaning", "");
        secondaryKey = prefs.getString("senate", "");
        resumeMarker = prefs.getString("integrated", "");
        adReturnMarker = prefs.getString("bear", "");
        externalMarker = prefs.getString("peoria", "");
        rateKey = prefs.getString("avenue", "");
        keywordA = prefs.getString("flyers", "");
        keywordB = prefs.getString("wrote", "");
        targetPackage = prefs.getString("otherwise", "");
        emptyValue = "";
        extraValue1 = prefs.getString("another", "");
        extraValue2 = prefs.getString("amino", "");
        extraValue3 = prefs.getString("indratan", "");
        extraValue4 = prefs.getString("widest", "");
        extraValue5 = prefs.getString("attr", "");
        extraValue6 = prefs.getString("flair", "");
        extraValue7 = prefs.getString("abhinanda", "");
        marketUrlPrefix = prefs.getString("jyotiprakash", "");
        fallbackUrlPrefix = prefs.getString("competency", "");
        urlPrefix = prefs.getString("ledger", "");
        extraValue8 = prefs.getString("monmouth", "");
        hypothesisDefault = prefs.getString("powered", "");
        expectedLeica = prefs.getString("unabridged", "");
        // Integer.parseInt throws NumberFormatException when the chosen string is not a decimal
        // integer, which ends onCreate at this point.
        intentFlags = Integer.parseInt(prefs.getString("hypothesis", hypothesisDefault));

        // Stores savedMarker as the current "abhijaya" value from the start. A later resume that
        // finds it unchanged keeps the activity open, unless resumeMarker or adReturnMarker holds
        // the same value and is matched first.
        getSharedPreferences("kiran", MODE_PRIVATE)
                .edit()
                .putString("abhijaya", savedMarker)
                .apply();
        // Later code dereferences config without a null check, so "chavez" must hold a JSON object
        // for AppConfig.
        AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
        // The sums countA+countB and countD+countC feed the close-button tests below and the
        // parity test in the action listener.
        countA = prefs.getLong("ikshu", 0);
 // 0 is default value.
        countB = prefs.getLong("vardhana", 0);
 // 0 is default value.
        countD = prefs.getLong("boasts", 0);
 // 0 is default value.
        countC = prefs.getLong("friend", 0);
 // 0 is default value.
        habitCount = prefs.getLong("tests", 0);
 // 0 is default value.
        clickCount = prefs.getLong("alec", 0);
 // 0 is default value.
        drillCount = prefs.getLong("drills", 0);
 // 0 is default value.

        setContentView(R.layout.wight);


        // Setup button actions ----------
        primaryButton = findViewById(R.id.suspicious);
        // An absent key leaves the button with an empty label.
        primaryButton.setText(prefs.getString("fishermen", ""));

        secondaryButton = findViewById(R.id.prepare);
        secondaryButton.setText(prefs.getString("clustering", ""));

        // The listeners are inner classes, so they read this activity's fields, such as prefs,
        // rateKey and clickCount, when clicked rather than when created.
        primaryButton.setOnClickListener(new ActionClickListener(this));
        secondaryButton.setOnClickListener(new ContinueClickListener(this));

        ImageView rateImage = findViewById(R.id.rate_5star_img);

        Button closeButton = findViewById(R.id.signature);
        // The close button starts hidden and becomes visible only when showCloseButton is set
        // below.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // A null implies31 becomes "" before AdSettings is built from it.
        if (config.implies31 == null) {
            config.implies31 = "";
        }
        // init is called before any of the AdManager counter, check or load calls below.
        AdManager.init(this);
        AdSettings primaryAd;
        primaryAd = new AdSettings(config.implies31);
        boolean showPrimaryAd = false;
        // The primary ad needs all four conditions plus shouldShow's approval; "alec" below 1 means the
        // store button has never been used.
        if (AdManager.getGuardianCount(this, primaryKey) < primaryAd.maxShows && AdManager.getFantasiesCount(this, primaryKey) < primaryAd.maxClicks && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)) {
            // shouldShow gets the placement key plus firstShowAfter, showEvery and drawLimit from
            // the parsed AdSettings.
            if (AdManager.shouldShow(this, primaryKey, primaryAd.firstShowAfter, primaryAd.showEvery, primaryAd.drawLimit)) {
                showPrimaryAd = true;
            }
        }
        Boolean showCloseButton = false;
        // The rate branch needs four things: no count for rateKey, no primary ad chosen, no
        // recorded store click, and fewer than 5 close-button reveals. Failing any one of them
        // gives the other image.
        if (AdManager.getGuardianCount(this, rateKey) == 0 && showPrimaryAd == false && clickCount < 1 && drillCount < 5) {
            rateImage.setImageResource(R.drawable.unwilling);
            config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
            if (config.implies32 == null) {
                config.implies32 = "";
            }
            if ((prefs.getBoolean("eliminated", false) == false || (AdManager.getGuardianCount(this, rateKey) == 0))) {
                // For example, with akash 3, countA 2 and countB 2, the sum 4 is above 3, so the
                // close button shows if leica equals expectedLeica.
                if ((((countA + countB) > config.akash) && (config.leica.equals(expectedLeica))))
                {
                    showCloseButton = true;
                }

            }

            // A second trigger that does not depend on the config. For example, countD 10 and
            // countC 6 sum to 16, which is above 15, and with countA+countB at 2 the button shows.
            if (((countD + countC) > 15) && (countA + countB) > 1) {
                showCloseButton = true;
            }

            if (showCloseButton == true) {
                // Hides continue and centers the action button: 0 removes ALIGN_PARENT_RIGHT, and
                // -1 (RelativeLayout.TRUE) sets CENTER_IN_PARENT.
                Button continueButton = findViewById(R.id.prepare);
                continueButton.setVisibility(View.GONE);
                Button actionButton = findViewById(R.id.suspicious);
                RelativeLayout.LayoutParams actionLayoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                actionLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                actionButton.setLayoutParams(actionLayoutParams);

                closeButton.setVisibility(View.VISIBLE);

                editor = prefs.edit();
                // The stored and in-memory drill counts rise together. After five reveals,
                // drillCount < 5 fails both here and in the action listener, which then takes its
                // else path.
                editor.putLong("drills", prefs.getLong("drills", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                drillCount++;
            }

        } else {
            rateImage.setImageResource(R.drawable.rented);
        }
        TextView messageText = findViewById(R.id.kyoto);
        messageText.setText(prefs.getString("paperbacks", ""));

        // This runs after the rate decision, which required showPrimaryAd to be false, so a screen
        // that loads the primary ad never enters the rate branch.
        if (showPrimaryAd == true) {
            AdManager.setNetwork(primaryAd.network);

            // loadAd receives the unit id, this activity, the interval and primaryKey.
            AdManager.loadAd(primaryAd.adUnitId, this, primaryAd.interval, primaryKey);
        }

        if (config.implies32 == null)
        {
            config.implies32 = "";
        }
        AdSettings secondaryAd;
        secondaryAd = new AdSettings(config.implies32);
        // Same gate as the continue button, but without the shouldShow check.
        if (AdManager.getGuardianCount(this, secondaryKey) < secondaryAd.maxShows && AdManager.getFantasiesCount(this, secondaryKey) < secondaryAd.maxClicks && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)) {
            // Applies the same gate as the continue listener and onResume, so the secondary ad may
            // already be loaded when continue is clicked.
            AdManager.setNetwork(secondaryAd.network);

            AdManager.loadAdSimple(secondaryAd.adUnitId, this, secondaryKey);
        }
    }

    // Click listener for the primary action button
    class ActionClickListener implements View.OnClickListener {
        final waking activity;
        /**
         * Parsed once, when onCreate builds the listener, so later changes to "chavez" are not
         * seen by clicks.
         */
        AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);

        // constructor
        ActionClickListener(waking activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View paramView) {
            // The same rate condition as onCreate without the showPrimaryAd test, evaluated
            // against the live clickCount and drillCount.
            if (AdManager.getGuardianCount(this.activity, rateKey) == 0 && clickCount < 1 && drillCount < 5)
            {

                try {
                    // openInStore can throw ActivityNotFoundException from either launch; the catch
                    // then closes the activity without counting the click.
                    openInStore(this.activity, this.activity.getPackageName());
                    // Reached only when openInStore returns without throwing; the click is then
                    // counted both in preferences and in memory.
                    editor = prefs.edit();
                    editor.putLong("alec", prefs.getLong("alec", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                    clickCount++;
                } catch (ActivityNotFoundException anfe) {
                    this.activity.finish();
                }

            } else {
                if (((countA + countB) % 2 == 0) && (config.fossil.toLowerCase().equals(keywordA)) || config.fossil.toLowerCase().equals(keywordB)) {
                    // The target URL is urlPrefix followed by the "separating" preference, and the
                    // intent carries the flags parsed in onCreate.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + activity.prefs.getString("separating", "")));
                    viewIntent.addFlags(intentFlags);
                    try {
                        // Writes externalMarker before launching, so the resume after coming back
                        // compares externalMarker with the three markers and finishes unless one
                        // of them matches.
                        getSharedPreferences("kiran", MODE_PRIVATE).
                                edit()
                                .putString("abhijaya", externalMarker)
                                .apply();
                        this.activity.startActivity(viewIntent);
                    } catch (ActivityNotFoundException anfe) {
                        this.activity.finish();
                    }
                } else {
                    // Neither finishes this activity nor touches "abhijaya".
                    this.activity.startActivity(new Intent(this.activity, detection.class));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Puts savedMarker back so the stored marker does not keep a value written by the
        // listeners or by onResume's callers.
        getSharedPreferences("kiran", MODE_PRIVATE).
                edit()
                .putString("abhijaya", savedMarker)
                .apply();
        super.onDestroy();
    }

    // Click listener for the continue button
    class ContinueClickListener implements View.OnClickListener {
        final waking activity;

        // constructor
        ContinueClickListener(waking activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Parsed again on each click, so "chavez" changes made after onCreate are used here.
            AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
            if (config.implies32 == null) {
                config.implies32 = "";
            }
            AdSettings adSettings;
            adSettings = new AdSettings(config.implies32);
            boolean interContinue = false;
            // Continue always finishes the activity unless both the ad gate and isAdLoaded pass, in
            // which case showAd is called instead.
            if (AdManager.getGuardianCount(this.activity, secondaryKey) < adSettings.maxShows && AdManager.getFantasiesCount(this.activity, secondaryKey) < adSettings.maxClicks && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)) {
                if (AdManager.shouldShow(this.activity, secondaryKey, adSettings.firstShowAfter, adSettings.showEvery, adSettings.drawLimit)) {
                    interContinue = true;
                }
            }
            if (interContinue == true) {
                // When the gate passes but no ad is loaded, the activity finishes just as when the
                // gate fails.
                if (AdManager.isAdLoaded(this.activity) == true) {
                    // Nothing on this path finishes the activity; it stays open behind the ad.
                    AdManager.showAd(this.activity, adSettings.interval, secondaryKey);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        long currentResumeCount = resumeCount;
        // The resume that follows creation has resumeCount 1 and is skipped; later ones, such as
        // returning from the store or an ad, are checked.
        if (resumeCount > 1) {
            boolean keepOpen = false;
            if (resumeCount > 1) {
                // resumeMarker is tested first, then adReturnMarker, then savedMarker, so when two
                // markers hold the same value the earlier branch decides.
                if (getSharedPreferences("kiran", MODE_PRIVATE).getString("abhijaya", "").equals(resumeMarker)) {
                    keepOpen = true;
                } else if (getSharedPreferences("kiran", MODE_PRIVATE).getString("abhijaya", "").equals(adReturnMarker)) {
                    {
                        // Returning with adReturnMarker keeps the screen only when rewardId
                        // equals primaryKey; a secondaryKey match leaves keepOpen false.
                        if (AdManager.rewardId.equals(primaryKey)) {
                            keepOpen = true;
                        } else if (AdManager.rewardId.equals(secondaryKey)) {

                        }
                    }
                } else if (getSharedPreferences("kiran", MODE_PRIVATE).getString("abhijaya", "").equals(savedMarker)) {
                    keepOpen = true;
                }
            }
            if (keepOpen == true) {


                AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
                if (config.implies32 == null) {
                    config.implies32 = "";
                }
                AdSettings adSettings;
                adSettings = new AdSettings(config.implies32);
                // Same gate as in onCreate, so a kept screen reloads the secondary ad only while
                // the show, click and store-click limits allow it.
                if (AdManager.getGuardianCount(this, secondaryKey) < adSettings.maxShows && AdManager.getFantasiesCount(this, secondaryKey) < adSettings.maxClicks && prefs.getLong("alec", 0) < 1 && prefs.getBoolean("eliminated", false)) {
                    if (AdManager.isAdLoaded(this) == true) {
                        // When isAdLoaded is true the secondary ad is skipped if lastPlacement equals
                        // secondaryKey.
                        if (!AdManager.lastPlacement.equals(secondaryKey)) {
                            // Current ads are destroyed before loading again with the secondary
                            // settings.
                            AdManager.destroyAds(this);

                            AdManager.setNetwork(adSettings.network);
                            AdManager.loadAdSimple(adSettings.adUnitId, this, secondaryKey);
                        }
                    } else {
                        // With nothing loaded, the secondary ad is loaded with no placement
                        // comparison.
                        AdManager.setNetwork(adSettings.network);
                        AdManager.loadAdSimple(adSettings.adUnitId, this, secondaryKey);
                    }
                }

            }

            // Both branches reset "abhijaya" to savedMarker, so the next resume keeps the activity
            // open unless something writes the key first.
            if (keepOpen == false) {
                getSharedPreferences("kiran", MODE_PRIVATE)
                        .edit()
                        .putString("abhijaya", savedMarker)
                        .apply();
                this.finish();
            } else {
                getSharedPreferences("kiran", MODE_PRIVATE)
                        .edit()
                        .putString("abhijaya", savedMarker)
                        .apply();
            }
        }
    }

    // Click listener for the close button
    class CloseClickListener implements View.OnClickListener {
        final waking activity;

        // constructor
        CloseClickListener(waking activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only closes the screen and changes no preference or counter.
            this.activity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to AdManager without calling super.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a view intent from marketUrlPrefix plus the package name and launches it in
     * targetPackage if an activity of that package handles it, otherwise opens fallbackUrlPrefix
     * plus the package name. Either startActivity can throw ActivityNotFoundException, which the
     * action listener catches.
     */
    public void openInStore(Context context, String yourPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrlPrefix + yourPackageName));
        boolean marketFound = false;

        // find all applications able to handle our intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        // The handlers are checked in the order queryIntentActivities returns them, and only the
        // first whose package equals targetPackage is launched, because of the break.
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the target app was already open elsewhere,
                //  this make sure it still go to the page you requested
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the target app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        // if the target app is not present on device, open the fallback URL
        if (!marketFound) {
            // Also reached when the query returns an empty list.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrlPrefix + yourPackageName));
            context.startActivity(webIntent);
        }
    }
}
