package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PACKAGE = "com.lorbetor.butterflyimages";
    private static final String STORE = "com.android.vending";
    private static final String WEB = "https://play.google.com/store/apps/details?id=";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Remote.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0);
    }

    /** The store app, installed to open market://details?id= + id. */
    private static void installStoreFor(String id) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = STORE + ".AssetBrowserActivity";
        store.activityInfo.packageName = STORE;
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = STORE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)), store);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens waking as a wallpaper does, after the given number of wallpapers in this launch. */
    private ActivityController<waking> wakingAfterWallpapers(int wallpapers) {
        carried home = Robolectric.buildActivity(carried.class).setup().get();
        Intent intent = null;
        for (int i = 0; i < wallpapers; i++) {
            home.findViewById(R.id.fargo).performClick();
            intent = next(home);
        }
        return Robolectric.buildActivity(waking.class, intent).setup();
    }

    private static int colourOf(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void rateScreenAfterAWallpaperAsksForARatingInTheStore() {
        installStoreFor(PACKAGE);
        waking activity = wakingAfterWallpapers(1).get();
        assertEquals("Wallpaper set", text(activity, R.id.kyoto));
        assertEquals("Rate us", text(activity, R.id.suspicious));
        assertEquals("Continue", text(activity, R.id.prepare));
        assertEquals(0xFF9E9E9E, colourOf(activity.findViewById(R.id.rate_5star_img)));
        assertEquals(View.GONE, activity.findViewById(R.id.signature).getVisibility());

        activity.findViewById(R.id.suspicious).performClick();
        Intent store = next(activity);
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertEquals(STORE, store.getComponent().getPackageName());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, prefs.getLong("alec", 0));

        // Once rated, the button opens the more-apps screen and the other image shows
        activity.findViewById(R.id.suspicious).performClick();
        assertEquals(detection.class.getName(), next(activity).getComponent().getClassName());
        waking again = wakingAfterWallpapers(1).get();
        assertEquals(0xFFFFC107, colourOf(again.findViewById(R.id.rate_5star_img)));

        activity.findViewById(R.id.prepare).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueShowsTheLoadedAdInsteadOfClosing() {
        adjourned config = Remote.config();
        config.implies32 = "5,0,5,0,1,1000,admob,unit";
        prefs.edit().putLong("towing", 100).putString("chavez", new Gson().toJson(config)).apply();
        waking activity = wakingAfterWallpapers(1).get();
        activity.findViewById(R.id.prepare).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(1, pope.tears(activity, "rate_continue"));
        assertEquals("advert", prefs.getString("abhijaya", ""));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutTheStoreApp() {
        waking activity = wakingAfterWallpapers(1).get();
        activity.findViewById(R.id.suspicious).performClick();
        Intent web = next(activity);
        assertEquals(WEB + PACKAGE, web.getDataString());
        assertNull(web.getComponent());
        assertEquals(1, prefs.getLong("alec", 0));
    }

    @Test
    public void closeButtonFollowsTheCounters() {
        // ikshu + vardhana above akash (3), with leica equal to unabridged
        waking three = wakingAfterWallpapers(3).get();
        assertEquals(View.GONE, three.findViewById(R.id.signature).getVisibility());
        waking four = wakingAfterWallpapers(4).get();
        assertEquals(View.VISIBLE, four.findViewById(R.id.signature).getVisibility());
        assertEquals(View.GONE, four.findViewById(R.id.prepare).getVisibility());
        RelativeLayout.LayoutParams centred = (RelativeLayout.LayoutParams) four.findViewById(R.id.suspicious).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, centred.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs.getLong("drills", 0));
        four.findViewById(R.id.signature).performClick();
        assertTrue(four.isFinishing());

        // boasts + friend above 15 with ikshu + vardhana above 1, whatever leica says
        adjourned config = new Gson().fromJson(prefs.getString("chavez", ""), adjourned.class);
        config.leica = "hide";
        prefs.edit().putString("chavez", new Gson().toJson(config)).putLong("boasts", 0).putLong("friend", 14).apply();
        assertEquals(View.VISIBLE, wakingAfterWallpapers(2).get().findViewById(R.id.signature).getVisibility());
        prefs.edit().putLong("boasts", 0).putLong("friend", 13).apply();
        assertEquals(View.GONE, wakingAfterWallpapers(2).get().findViewById(R.id.signature).getVisibility());
    }

    @Test
    public void rateScreenStaysOrClosesOnReturnByMarker() {
        // the URL button writes the peoria marker
        adjourned config = Remote.config();
        config.fossil = "Site";
        prefs.edit().putLong("alec", 1).putLong("towing", 100).putString("chavez", new Gson().toJson(config)).apply();
        ActivityController<waking> web = wakingAfterWallpapers(1);
        web.get().findViewById(R.id.suspicious).performClick();
        Intent page = next(web.get());
        assertEquals("https://example.com/butterflies", page.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
        assertEquals("web", prefs.getString("abhijaya", ""));
        web.pause().resume();
        assertTrue(web.get().isFinishing());

        for (String marker : new String[] {"rate", "interval", "apps"}) {
            ActivityController<waking> screen = wakingAfterWallpapers(1);
            prefs.edit().putString("abhijaya", marker).apply();
            screen.pause().resume();
            assertEquals(marker, marker.equals("apps"), screen.get().isFinishing());
        }
    }

    @Test
    public void moreAppsScreenShowsEntriesAndOpensTheirLinks() {
        prefs.edit().putLong("alec", 1).apply();
        waking rate = wakingAfterWallpapers(1).get();
        rate.findViewById(R.id.suspicious).performClick();
        installStoreFor("com.example.apps.best");
        ActivityController<detection> controller = Robolectric.buildActivity(detection.class, next(rate)).setup();
        detection activity = controller.get();

        assertEquals("More apps", text(activity, R.id.venugopala));
        assertEquals("Tap an app to open it in the store", text(activity, R.id.food));
        assertEquals("Sign language", text(activity, R.id.goal));
        for (int label : new int[] {R.id.squared, R.id.inter, R.id.peripheral, R.id.farukhfarokh, R.id.diverse, R.id.jupiter, R.id.hmmm, R.id.ballistic}) {
            assertEquals("Get it", text(activity, label));
        }

        activity.findViewById(R.id.gould).performClick();
        Intent store = next(activity);
        assertEquals("market://details?id=com.example.apps.best", store.getDataString());
        assertEquals(STORE, store.getComponent().getPackageName());
        activity.findViewById(R.id.reportedly).performClick();
        assertEquals(WEB + "com.example.apps.signs", next(activity).getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(WEB + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        ((Button) activity.findViewById(R.id.close)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeButtonScreenClosesRatesAndShares() {
        adjourned config = Remote.config();
        config.danuj = 1;
        carried home = Remote.startWith(config);
        Intent intent = next(home);
        installStoreFor(PACKAGE);
        ActivityController<naked> controller = Robolectric.buildActivity(naked.class, intent).setup();
        naked activity = controller.get();
        assertEquals("Close", text(activity, R.id.sapphire));
        assertEquals("Share", text(activity, R.id.firearms));
        assertEquals("Rate", text(activity, R.id.kuwait));

        activity.findViewById(R.id.kuwait).performClick();
        Intent store = next(activity);
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
        assertEquals(STORE, store.getComponent().getPackageName());
        activity.findViewById(R.id.firearms).performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals("three", prefs.getString("abhijaya", ""));

        naked closing = Robolectric.buildActivity(naked.class, intent).setup().get();
        closing.findViewById(R.id.sapphire).performClick();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void threeButtonScreenStaysOnResumeWhileItsAdIsPending() {
        adjourned config = Remote.config();
        config.danuj = 1;
        config.implies11 = "5,0,5,0,1,1000,none,unit";
        Intent intent = next(Remote.startWith(config));
        ActivityController<naked> controller = Robolectric.buildActivity(naked.class, intent).setup();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void intervalScreenReturnsAfterCapri() {
        adjourned config = Remote.config();
        config.implies21 = "5,3000,5,0,1,1000,admob,unit";
        carried home = Remote.startWith(config);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        long before = SystemClock.uptimeMillis();
        cool activity = Robolectric.buildActivity(cool.class, intent).setup().get();
        long shown = SystemClock.uptimeMillis();
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("Advertisement", message.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(before + 2999 - shown));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 3000 - SystemClock.uptimeMillis()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("interval_done"));

        cool idle = Robolectric.buildActivity(cool.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(idle.isFinishing());
    }
}
