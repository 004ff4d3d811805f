/*
 * Loads and shows full-screen interstitial ads from AdMob, Facebook Audience Network or Unity Ads.
 * It picks the SDK by comparing the lower-cased name given to setNetwork with network names that
 * init reads from the "kiran" preferences. All state is static and shared, so init and then
 * setNetwork must run before any load, check or show. loadAd fetches an ad that shows itself once
 * it is ready. loadAdSimple only preloads one, which isAdLoaded and showAd later display, either
 * at once or after cool returns through onActivityResult. Show attempts raise per-day "guardian"
 * counters and clicks, app exits or finished Unity ads raise per-day "fantasies" counters, which
 * the two getters read back.
 */
package com.lorbetor.butterflyimages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Application context of the last activity passed to isAdLoaded or showAd; the toasts in those
     * methods and in showLoadedAd use it.
     */
    private static Context appContext;
    /**
     * Placement set by loadAdSimple. Its listeners read this field when a callback fires, so a
     * newer loadAdSimple call changes which daily "fantasies" key an older ad increments.
     */
    public static String placementName;
    /**
     * Plays the same role for loadAd and its listeners; being a separate field from placementName,
     * the two load paths count clicks under their own placements.
     */
    public static String placementId;
    /**
     * Last placement given to either load method; nothing in this class reads it back.
     */
    public static String lastPlacement;
    /**
     * Game and placement ids parsed by loadAd from its "game#placement" id; showLoadedAd uses this
     * pair when isRewarded is true.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    /**
     * Pair parsed by loadAdSimple; isAdLoaded checks this placement, and showLoadedAd uses it when
     * isRewarded is false.
     */
    public static String unityGameIdSecond = "";
    public static String unityPlacementIdSecond = "";
    /**
     * Placement of the latest showAd or onAdCompleted call; it is written here only, for other
     * classes to read.
     */
    public static String rewardId;
    /**
     * Number of load calls of either kind since init reset it to 0; isAdLoaded answers false while
     * it is 0.
     */
    private static int requestCount;
    /**
     * Lower-cased network name from setNetwork; while it is null, the load and show methods throw
     * inside their try blocks and end in their catch handling.
     */
    private static String network;
    /**
     * Chooses which set of ad objects showLoadedAd displays: showAd sets it false and
     * onAdCompleted sets it true.
     */
    private static boolean isRewarded;

    /**
     * Replaced by almost every method with the latest activity's "kiran" preferences; listener
     * callbacks use whichever instance is current when they fire.
     */
    private static SharedPreferences prefs;

    /**
     * Default for every preference lookup; together with dash it turns the date into key text, and
     * both stay null until init runs.
     */
    private static String empty;
    /**
     * Network names loaded by init; networkFacebook also serves as init's run-once flag.
     */
    private static String networkFacebook;
    private static String networkAdmob;
    private static String networkUnity;
    /**
     * Request code used when starting cool; onActivityResult reacts only to this code.
     */
    private static int requestCode;
    private static String dash;
    /**
     * Default text for the "beaches" lookup, so requestCode falls back to the stored "sivakumaran"
     * value.
     */
    private static String beachesDefault;
    /**
     * Text appended to AdMob error codes and to some log lines.
     */
    private static String errorSuffix;

    /**
     * Activity passed to the last showAd call; cool is started from it.
     */
    private static Activity pendingActivity;
    /**
     * Activity of the most recent load call. showAd and isAdLoaded proceed only when the caller's
     * class matches it, and the callbacks show ads and start cool from it.
     */
    private static Activity currentActivity;
    /**
     * Context for the toasts raised by the load methods, their listeners and onAdCompleted.
     */
    private static Context toastContext;

    /**
     * Preloaded by loadAdSimple and displayed through showLoadedAd when isRewarded is false.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Created by loadAd, which shows it straight from its onAdLoaded callback; showLoadedAd also
     * uses it when isRewarded is true.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialLegacy;

    /**
     * AdMob object for loadAdSimple; the public field lets other classes reach it, and
     * showLoadedAd uses it when isRewarded is false.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * AdMob object for loadAd, whose onAdLoaded hands over to onAdCompleted rather than showing
     * directly.
     */
    private static InterstitialAd admobInterstitialLegacy;
    /**
     * Shared request, rebuilt by each AdMob load.
     */
    private static AdRequest adRequest;

    private static String pendingPlacement;


    /**
     * Every branch compares this value with equals against the names init read, so those names
     * only match if they are stored in lower case; a null name throws.
     */
    public static void setNetwork(String name) {
        network = name.toLowerCase();
    }


    public static void init(Activity activity) {
        // networkFacebook is only null before the first run, because getString with a non-null
        // default never returns null; later calls do nothing, and requestCount is reset only this
        // once.
        if (networkFacebook == null) {
            prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

            requestCount = 0;

            empty = "";
            errorSuffix = prefs.getString("another", empty);
            beachesDefault = prefs.getString("sivakumaran", empty);
            networkFacebook = prefs.getString("interest", empty);
            networkAdmob = prefs.getString("mixes", empty);
            networkUnity = prefs.getString("undo", empty);
            // A missing "beaches" falls back to the "sivakumaran" text, and text that is not an
            // integer throws NumberFormatException straight out of init, since nothing here
            // catches it.
            requestCode = Integer.parseInt(prefs.getString("beaches", beachesDefault));
            dash = "-";
        }
    }

    public static long getGuardianCount(Activity activity, String placement) {
        // java.sql.Date prints as year-month-day with dashes; removing them gives an eight-digit
        // day stamp, so the key changes at local midnight and the count restarts at 0 each day.
        String guardian = "guardian" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

        // Returns 0 when no show was counted for this placement today.
        return prefs.getLong(guardian, 0);
    }

    /**
     * Counts the clicks, app exits or finished Unity ads recorded under this placement for the
     * current day, using the same key scheme as getGuardianCount.
     */
    public static long getFantasiesCount(Activity activity, String placement) {
        String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placement;
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

        return prefs.getLong(fantasies, 0);
    }

    public static Boolean shouldShow(Activity activity, String placementName, Long firstShowAfter, Long showEvery, Long drawLimit) {
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The request counter is stored per placement and survives restarts; it rises on every
        // call, including calls that answer false.
        String harmonic = "harmonic" + placementName;
        long harm = prefs.getLong(harmonic, 0);

        harm = harm + 1;
        // apply updates the in-memory preferences at once, so the next call sees the new count
        // even before the disk write ends.
        editor.putLong(harmonic, harm);
        editor.apply();

        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        String samantha = "samantha" + placementName;
        Long draw = prefs.getLong(samantha, 0);
        // Example with firstShowAfter = 2 and showEvery = 3: harm 1 and 2 give false, harm 3 gives
        // invertValue 0 and true, 4 and 5 false, 6 true. A showEvery of 0 throws ArithmeticException, and null
        // arguments throw on unboxing.
        Long invertValue = harm - firstShowAfter - 1;

        // Show after the first `firstShowAfter` requests, then on every `showEvery`-th one, while the launch's random draw stays below drawLimit
        return harm > firstShowAfter && invertValue % showEvery == 0 && draw < drawLimit;
    }

    /**
     * Loads a fresh ad and shows it as soon as it is ready, with no separate showAd call. AdMob
     * goes through onAdCompleted, which waits duration via cool when it is nonzero; Facebook shows
     * in onAdLoaded; Unity shows in onUnityAdsReady. Each call replaces the previous loadAd
     * objects, and an unknown network does nothing here.
     */
    public static void loadAd(final String id, final Activity activity, final Long duration, final String placementName) {
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

        try {
            // The listeners read these static fields when they fire, not when they are created, so
            // a second loadAd before the first ad arrives redirects the first ad's callbacks too.
            currentActivity = activity;
            toastContext = activity;
            placementId = placementName;
            lastPlacement = placementName;
            pendingPlacement = pendingPlacement;
            requestCount = requestCount + 1;
            // A null network throws here and ends in the catch block at the bottom.
            if (network.equals(networkAdmob)) {
                admobInterstitialLegacy = new InterstitialAd(activity);
                admobInterstitialLegacy.setAdUnitId(id);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitialLegacy.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The null check skips the show when destroyAds has cleared the reference
                        // before loading finished.
                        if (admobInterstitialLegacy != null) {
                            // Passes currentActivity, the activity of the latest load call, which
                            // may differ from the one this call received.
                            onAdCompleted(currentActivity, duration, placementName);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i + errorSuffix);
                        // The "inmates" preference switches user-visible error toasts on
                        // throughout this class; without it, errors only reach stdout or the log.
                        if (prefs.getBoolean("inmates", false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app counts as a click. Two keys go up in one edit: today's
                        // count for the current placementId and today's count for the placement
                        // named in "avenue".
                        SharedPreferences.Editor editor = prefs.edit();
                        String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementId;
                        long value = prefs.getLong(fantasies, 0);
                        editor.putLong(fantasies, value + 1);

                        String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                        long value1 = prefs.getLong(moreFantasies, 0);
                        editor.putLong(moreFantasies, value1 + 1);
                        editor.apply();

                        // Re-reads prefs from the current activity, because other methods may have
                        // swapped it.
                        prefs = AdManager.currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                admobInterstitialLegacy.loadAd(adRequest);
            } else if (network.equals(networkFacebook)) {
                // The id passed in is used as the Facebook placement id.
                facebookInterstitialLegacy = new com.facebook.ads.InterstitialAd(activity, id);

                facebookInterstitialLegacy.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("inmates", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitialLegacy != null) {
                            // Shows directly, bypassing showLoadedAd, so this path records no
                            // "guardian" count and no "abhijaya" value.
                            facebookInterstitialLegacy.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-key daily click count as the AdMob onAdLeftApplication branch.
                        SharedPreferences.Editor editor = prefs.edit();
                        String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementId;
                        long value = prefs.getLong(fantasies, 0);
                        editor.putLong(fantasies, value + 1);

                        String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                        long value1 = prefs.getLong(moreFantasies, 0);
                        editor.putLong(moreFantasies, value1 + 1);
                        editor.apply();

                        prefs = AdManager.currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookInterstitialLegacy.loadAd();
            } else if (network.equals(networkUnity)) {
                // The id must look like "gameId#placementId". For example, "123#video" yields game
                // "123" and placement "video", while "123" or "a#b#c" gives a length other than 2
                // and ends in the "shadab" toast below.
                String[] vals = id.split("#");

                // Cleared first, so a malformed id leaves both ids empty rather than holding
                // values from an earlier call.
                unityGameId = "";
                unityPlacementId = "";
                if (vals.length == 2) {
                    unityGameId = vals[0];
                    unityPlacementId = vals[1];

                    UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            // Only the ready event for the placement stored now in
                            // unityPlacementId triggers a show; a later loadAd that changes the
                            // field also changes which placement this listener shows.
                            if (placementId.equals(unityPlacementId)) {
                                UnityAds.show(currentActivity, unityPlacementId);
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            // Both a completed and an errored ad add one to the daily "fantasies"
                            // counts, while a skipped ad adds nothing.
                            if (result == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementId;
                                long value = prefs.getLong(fantasies, 0);
                                editor.putLong(fantasies, value + 1);

                                String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                                long value1 = prefs.getLong(moreFantasies, 0);
                                editor.putLong(moreFantasies, value1 + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                            } else if (result == UnityAds.FinishState.SKIPPED) {

                            } else if (result == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementId;
                                long value = prefs.getLong(fantasies, 0);
                                editor.putLong(fantasies, value + 1);

                                String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                                long value1 = prefs.getLong(moreFantasies, 0);
                                editor.putLong(moreFantasies, value1 + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            System.out.println(message);
                            if (prefs.getBoolean("inmates", false)) {
                                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, prefs.getBoolean("inmates", false));

                    UnityAds.load(unityPlacementId);
                } else {
                    if (prefs.getBoolean("inmates", false)) {
                        Toast.makeText(toastContext, prefs.getString("shadab", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());

            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it: the load and ready callbacks do nothing, and display
     * happens later through isAdLoaded and showAd. Click counts here use placementName, and a
     * malformed Unity id is ignored without a toast.
     */
    public static void loadAdSimple(final String id, final Activity activity, final String placementName) {
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = activity;
            pendingPlacement = pendingPlacement;
            AdManager.placementName = placementName;
            lastPlacement = placementName;
            // Counting this call lets isAdLoaded get past its requestCount check.
            requestCount = requestCount + 1;
            if (network.equals(networkAdmob)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(id);

                adRequest = new AdRequest.Builder()
                        .build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("webs", i + errorSuffix);
                        if (prefs.getBoolean("inmates", false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Same two-key daily click count as in loadAd, keyed by placementName
                        // instead of placementId.
                        String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementName;
                        long value = prefs.getLong(fantasies, 0);
                        editor.putLong(fantasies, value + 1);

                        String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                        long value1 = prefs.getLong(moreFantasies, 0);
                        editor.putLong(moreFantasies, value1 + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (network.equals(networkFacebook)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, id);

                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("webs", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("inmates", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementName;
                        long value = prefs.getLong(fantasies, 0);
                        editor.putLong(fantasies, value + 1);

                        String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                        long value1 = prefs.getLong(moreFantasies, 0);
                        editor.putLong(moreFantasies, value1 + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookInterstitial.loadAd();
            } else if (network.equals(networkUnity)) {
                // Same "gameId#placementId" format as loadAd, but a malformed value silently
                // leaves the second pair empty.
                String[] vals = id.split("#");

                unityGameIdSecond = "";
                unityPlacementIdSecond = "";
                if (vals.length == 2) {
                    unityGameIdSecond = vals[0];
                    unityPlacementIdSecond = vals[1];

                    UnityAds.initialize(currentActivity, unityGameIdSecond, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {

                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            if (result == UnityAds.FinishState.COMPLETED) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementName;
                                long value = prefs.getLong(fantasies, 0);
                                editor.putLong(fantasies, value + 1);

                                String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                                long value1 = prefs.getLong(moreFantasies, 0);
                                editor.putLong(moreFantasies, value1 + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                            } else if (result == UnityAds.FinishState.SKIPPED) {

                            } else if (result == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String fantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + AdManager.placementName;
                                long value = prefs.getLong(fantasies, 0);
                                editor.putLong(fantasies, value + 1);

                                String moreFantasies = "fantasies" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
                                long value1 = prefs.getLong(moreFantasies, 0);
                                editor.putLong(moreFantasies, value1 + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            System.out.println(message);
                            if (prefs.getBoolean("inmates", false)) {
                                Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, prefs.getBoolean("inmates", false));

                    // Readiness of this placement is what isAdLoaded later reports for Unity.
                    UnityAds.load(unityPlacementIdSecond);
                }
            } else {
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("kiran", Context.MODE_PRIVATE).getString("shadab", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("webs", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answers true only after some load call, when the caller's activity class matches the latest
     * loader's, and when the loadAdSimple object for the current network reports ready. The loadAd
     * objects are never checked here.
     */
    public static boolean isAdLoaded(Activity activity) {
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        appContext = activity.getApplicationContext();
        // Compares class names rather than instances, so a recreated copy of the same activity
        // still passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            if (requestCount == 0)
                return false;
            else {
                if (network.equals(networkAdmob)) {
                    if (admobInterstitial == null)
                        return false;
                    else
                        return admobInterstitial.isLoaded();
                } else if (network.equals(networkFacebook)) {
                    if (facebookInterstitial == null)
                        return false;
                    else
                        return facebookInterstitial.isAdLoaded();
                } else if (network.equals(networkUnity)) {
                    // A placement left empty by a malformed id is passed to isReady unchanged.
                    return UnityAds.isReady(unityPlacementIdSecond);
                }
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(appContext, prefs.getString("shadab", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception ex) {
            Log.e("webs", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }


    /**
     * Sets isRewarded false, so the loadAdSimple objects are shown. It refuses with the "calories"
     * toast when the caller's class differs from the loader's, then counts a daily show for the
     * placement and for "avenue". An interval of 0 shows at once; any other value starts cool and
     * waits for onActivityResult.
     */
    public static void showAd(Activity activity, long interval, String placementId) {
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        isRewarded = false;
        try {
            pendingActivity = activity;
            appContext = activity.getApplicationContext();
            // currentActivity is null until a load has run; that throws here and lands in the
            // catch block.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(appContext, prefs.getString("calories", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            rewardId = placementId;
            SharedPreferences.Editor editor = prefs.edit();
            String guardian = "guardian" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placementId;
            long value = prefs.getLong(guardian, 0);
            editor.putLong(guardian, value + 1);

            String moreGuardian = "guardian" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
            long value1 = prefs.getLong(moreGuardian, 0);
            editor.putLong(moreGuardian, value1 + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

            if (interval != 0) {
                Intent i = new Intent(appContext, cool.class);
                i.putExtra("capri", interval);
                i.putExtra("webhosting", prefs.getString("webhosting", empty));
                // The ad appears only if the hosting activity forwards its result to
                // AdManager.onActivityResult with this requestCode and RESULT_OK.
                pendingActivity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {
            Log.e("webs", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from loadAd's AdMob onAdLoaded. It sets isRewarded true so showLoadedAd picks the
     * loadAd objects, and counts a daily show like showAd but without the activity-class check.
     * Any exception is dropped apart from the optional toast.
     */
    public static void onAdCompleted(Activity activity, long interval, String placementId) {
        prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        isRewarded = true;
        try {
            rewardId = placementId;
            SharedPreferences.Editor editor = prefs.edit();
            String guardian = "guardian" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + placementId;
            long value = prefs.getLong(guardian, 0);
            editor.putLong(guardian, value + 1);

            String moreGuardian = "guardian" + (new Date(System.currentTimeMillis())).toString().replace(dash, empty) + prefs.getString("avenue", empty);
            long value1 = prefs.getLong(moreGuardian, 0);
            editor.putLong(moreGuardian, value1 + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("kiran", Context.MODE_PRIVATE);

            if (interval != 0) {
                // Before starting cool, "abhijaya" receives the "integrated" value; showLoadedAd
                // later overwrites it with "bear".
                prefs.edit().putString("abhijaya", prefs.getString("integrated", empty)).apply();
                Intent i = new Intent(toastContext, cool.class);
                i.putExtra("capri", interval);
                i.putExtra("webhosting", prefs.getString("webhosting", empty));
                // Started from the latest loader's activity rather than from the activity
                // argument.
                currentActivity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {

            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * AdMob objects are only dropped, Facebook objects are destroyed but their references kept,
     * and Unity needs nothing. A null network does nothing.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (network == null) {

            } else if (network.equals(networkAdmob)) {
                if (admobInterstitial != null) {
                    admobInterstitial = null;
                }
                if (admobInterstitialLegacy != null) {
                    admobInterstitialLegacy = null;
                }
            } else if (network.equals(networkFacebook)) {
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
                if (facebookInterstitialLegacy != null) {
                    facebookInterstitialLegacy.destroy();
                }
            } else if (!network.equals(networkUnity)) {
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(activity, prefs.getString("shadab", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("webs", ex.getMessage());
            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so AdManager.requestCode is needed to compare against
        // the stored code. Any other code or result drops the pending ad.
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK)
            showLoadedAd();
    }

    /**
     * Uses whatever prefs the last call stored, so some earlier call must have set it. isRewarded
     * chooses the loadAd objects when true and the loadAdSimple ones when false.
     */
    static void showLoadedAd() {
        try {
            // Each branch writes this "bear" value into "abhijaya" just before showing. When the
            // chosen AdMob or Facebook object is null, nothing is shown or written.
            String bear = prefs.getString("bear", empty);
            if (network.equals(networkAdmob)) {
                if (isRewarded) {
                    if (admobInterstitialLegacy != null) {
                        prefs.edit().putString("abhijaya", bear).apply();
                        admobInterstitialLegacy.show();
                    }
                } else {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("abhijaya", bear).apply();
                        admobInterstitial.show();
                    }
                }
            } else if (network.equals(networkFacebook)) {
                if (isRewarded) {
                    if (facebookInterstitialLegacy != null) {
                        prefs.edit().putString("abhijaya", bear).apply();
                        facebookInterstitialLegacy.show();
                    }
                } else {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("abhijaya", bear).apply();
                        facebookInterstitial.show();
                    }
                }
            } else if (network.equals(networkUnity)) {
                // Unity always writes the value and calls show, even when the stored placement is
                // empty.
                if (isRewarded) {
                    prefs.edit().putString("abhijaya", bear).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("abhijaya", bear).apply();
                    UnityAds.show(currentActivity, unityPlacementIdSecond);
                }
            } else {
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(appContext, prefs.getString("shadab", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Log.e("webs", ex.getMessage());
            if (prefs.getBoolean("inmates", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
