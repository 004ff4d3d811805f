/*
 * Drives the app's secondary screens (waking, detection, naked and cool) under Robolectric and
 * checks their texts, buttons, links and when they finish. Each screen is reached the way the app
 * reaches it: waking from the wallpaper button, naked from a start with danuj set, and cool from a
 * start-time ad with an interval. Store behaviour is simulated by registering a resolver entry for
 * one market link. A link goes to the store package when that entry exists and falls back to the
 * web link otherwise. Counters and markers in "kiran" are set directly before a screen is built
 * whenever a branch needs them.
 */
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
    private SharedPreferences prefs;
    /** The store app's package, and the store and web links to an app's page, from raw/keynes. */
    private String store, market, web;
    /** This app's package. */
    private String packageName;

    @Before
    public void setUp() {
        Remote.start();
        Remote.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0);
        store = Remote.value("otherwise");
        market = Remote.value("jyotiprakash");
        web = Remote.value("competency");
        packageName = RuntimeEnvironment.getApplication().getPackageName();
    }

    /** The store app, installed to open the store link of id. */
    private void installStoreFor(String id) {
        // Only ACTION_VIEW of market plus id resolves to the store package, so any other app's
        // store link still falls back to the web.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.name = store + ".AssetBrowserActivity";
        app.activityInfo.packageName = store;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = store;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(market + id)), app);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens waking as a wallpaper does, after the given number of wallpapers in this launch. */
    private ActivityController<waking> wakingAfterWallpapers(int wallpapers) {
        // Each call starts a fresh carried and clicks fargo the given number of times, keeping
        // only the last intent. The wallpaper counters in "kiran" therefore add up across calls
        // within one test.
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
        // Only pixel (1,1) of the star image is compared.
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void rateScreenAfterAWallpaperAsksForARatingInTheStore() {
        installStoreFor(packageName);
        waking activity = wakingAfterWallpapers(1).get();
        assertEquals(Remote.value("shed"), text(activity, R.id.kyoto));
        assertEquals(Remote.value("fishermen"), text(activity, R.id.suspicious));
        assertEquals(Remote.value("clustering"), text(activity, R.id.prepare));
        // The star image shows this colour before any rating, and 0xFFFFC107 once alec is set.
        assertEquals(0xFF9E9E9E, colourOf(activity.findViewById(R.id.rate_5star_img)));
        assertEquals(View.GONE, activity.findViewById(R.id.signature).getVisibility());

        // alec is 0, so the click opens the store page through the store package with
        // FLAG_ACTIVITY_NEW_TASK and sets alec to 1.
        activity.findViewById(R.id.suspicious).performClick();
        Intent page = next(activity);
        assertEquals(market + packageName, page.getDataString());
        assertEquals(store, page.getComponent().getPackageName());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, prefs.getLong("alec", 0));

        // Once rated, the button opens the more-apps screen and the other image shows
        activity.findViewById(R.id.suspicious).performClick();
        assertEquals(detection.class.getName(), next(activity).getComponent().getClassName());
        waking again = wakingAfterWallpapers(1).get();
        // A new waking reads alec as 1 and shows the other star colour.
        assertEquals(0xFFFFC107, colourOf(again.findViewById(R.id.rate_5star_img)));

        // With no ad loaded, prepare simply finishes the screen.
        activity.findViewById(R.id.prepare).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueShowsTheLoadedAdInsteadOfClosing() {
        AppConfig config = Remote.config();
        // The setting is written straight into chavez. Waking's prepare then shows that ad for the
        // senate placement instead of finishing.
        config.implies32 = "5,0,5,0,1,1000," + Remote.value("mixes") + ",unit";
        prefs.edit().putString("chavez", new Gson().toJson(config)).apply();
        waking activity = wakingAfterWallpapers(1).get();
        activity.findViewById(R.id.prepare).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(1, AdManager.getGuardianCount(activity, Remote.value("senate")));
        assertEquals(Remote.value("bear"), Remote.value("abhijaya"));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutTheStoreApp() {
        // Without installStoreFor, the page is the web link with no component, and alec still
        // counts the rating.
        waking activity = wakingAfterWallpapers(1).get();
        activity.findViewById(R.id.suspicious).performClick();
        Intent page = next(activity);
        assertEquals(web + packageName, page.getDataString());
        assertNull(page.getComponent());
        assertEquals(1, prefs.getLong("alec", 0));
    }

    @Test
    public void closeButtonFollowsTheCounters() {
        // ikshu + vardhana above akash, with leica equal to unabridged
        int akash = Integer.parseInt(Remote.value("nostalgia"));
        // ikshu equals akash after the first call, which is not above it, so close stays hidden.
        // The second call adds akash + 1 more, giving 2 × akash + 1, so close shows, prepare hides
        // and suspicious is centred.
        waking three = wakingAfterWallpapers(akash).get();
        assertEquals(View.GONE, three.findViewById(R.id.signature).getVisibility());
        waking four = wakingAfterWallpapers(akash + 1).get();
        assertEquals(View.VISIBLE, four.findViewById(R.id.signature).getVisibility());
        assertEquals(View.GONE, four.findViewById(R.id.prepare).getVisibility());
        RelativeLayout.LayoutParams centred = (RelativeLayout.LayoutParams) four.findViewById(R.id.suspicious).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, centred.getRule(RelativeLayout.CENTER_IN_PARENT));
        // drills counts the times the close button was shown.
        assertEquals(1, prefs.getLong("drills", 0));
        four.findViewById(R.id.signature).performClick();
        assertTrue(four.isFinishing());

        // boasts + friend above 15 with ikshu + vardhana above 1, whatever leica says
        AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
        config.leica = "hide";
        prefs.edit().putString("chavez", new Gson().toJson(config)).putLong("boasts", 0).putLong("friend", 14).apply();
        assertEquals(View.VISIBLE, wakingAfterWallpapers(2).get().findViewById(R.id.signature).getVisibility());
        prefs.edit().putLong("boasts", 0).putLong("friend", 13).apply();
        assertEquals(View.GONE, wakingAfterWallpapers(2).get().findViewById(R.id.signature).getVisibility());
    }

    @Test
    public void rateScreenStaysOrClosesOnReturnByMarker() {
        // the URL button writes the peoria marker
        AppConfig config = Remote.config();
        // fossil is set to the wrote text in upper case, with alec 1. The button still takes the
        // URL branch and opens ledger plus drop.
        config.fossil = Remote.value("wrote").toUpperCase();
        prefs.edit().putLong("alec", 1).putString("chavez", new Gson().toJson(config)).apply();
        ActivityController<waking> site = wakingAfterWallpapers(1);
        site.get().findViewById(R.id.suspicious).performClick();
        Intent page = next(site.get());
        assertEquals(Remote.value("ledger") + config.drop, page.getDataString());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, with no store component.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
        assertEquals(Remote.value("peoria"), Remote.value("abhijaya"));
        // Returning after the peoria marker was written finishes the screen.
        site.pause().resume();
        assertTrue(site.get().isFinishing());

        // the rate and interval markers keep the screen, another screen's marker closes it
        for (String key : new String[] {"adipex", "integrated", "glance"}) {
            ActivityController<waking> screen = wakingAfterWallpapers(1);
            // The marker is written while waking is paused, as another screen would. Only the
            // glance text makes resume finish it.
            prefs.edit().putString("abhijaya", Remote.value(key)).apply();
            screen.pause().resume();
            assertEquals(key, key.equals("glance"), screen.get().isFinishing());
        }
    }

    @Test
    public void moreAppsScreenShowsEntriesAndOpensTheirLinks() {
        // alec 1 makes suspicious open detection instead of the store page.
        prefs.edit().putLong("alec", 1).apply();
        waking rate = wakingAfterWallpapers(1).get();
        rate.findViewById(R.id.suspicious).performClick();
        // The store is installed only for the directv link, so gould goes to the store while
        // reportedly falls back to the web link with buckle.
        installStoreFor(Remote.value("directv"));
        ActivityController<detection> controller = Robolectric.buildActivity(detection.class, next(rate)).setup();
        detection activity = controller.get();

        assertEquals(Remote.value("penguins"), text(activity, R.id.venugopala));
        assertEquals(Remote.value("requesting"), text(activity, R.id.food));
        assertEquals(Remote.value("straw"), text(activity, R.id.goal));
        for (int label : new int[] {R.id.squared, R.id.inter, R.id.peripheral, R.id.farukhfarokh, R.id.diverse, R.id.jupiter, R.id.hmmm, R.id.ballistic}) {
            assertEquals(Remote.value("lionel"), text(activity, label));
        }

        activity.findViewById(R.id.gould).performClick();
        Intent page = next(activity);
        assertEquals(market + Remote.value("directv"), page.getDataString());
        assertEquals(store, page.getComponent().getPackageName());
        activity.findViewById(R.id.reportedly).performClick();
        assertEquals(web + Remote.value("buckle"), next(activity).getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Remote.value("jimi"), share.getType());
        // The shared text is the web link to this app's own package.
        assertEquals(web + packageName, share.getStringExtra(Intent.EXTRA_TEXT));

        ((Button) activity.findViewById(R.id.close)).performClick();
        assertTrue(activity.isFinishing());

        // With no config stored the screen still opens
        prefs.edit().remove("chavez").apply();
        assertEquals(Remote.value("lionel"), text(Robolectric.buildActivity(detection.class).setup().get(), R.id.ballistic));
    }

    @Test
    public void threeButtonScreenClosesRatesAndShares() {
        AppConfig config = Remote.config();
        // danuj 1 makes the start open naked, and that intent is reused for every naked below.
        config.danuj = 1;
        carried home = Remote.startWith(config);
        Intent intent = next(home);
        installStoreFor(packageName);
        ActivityController<naked> controller = Robolectric.buildActivity(naked.class, intent).setup();
        naked activity = controller.get();
        assertEquals(Remote.value("twenty"), text(activity, R.id.sapphire));
        assertEquals(Remote.value("lineage"), text(activity, R.id.firearms));
        assertEquals(Remote.value("nail"), text(activity, R.id.kuwait));

        activity.findViewById(R.id.kuwait).performClick();
        Intent page = next(activity);
        assertEquals(market + packageName, page.getDataString());
        assertEquals(store, page.getComponent().getPackageName());
        activity.findViewById(R.id.firearms).performClick();
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is this fixed store web link, not the competency text.
        assertEquals("http://play.google.com/store/apps/details?id=" + packageName, share.getStringExtra(Intent.EXTRA_TEXT));

        // Pausing and resuming after the rate click finishes naked and leaves the suryashankar
        // marker.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(Remote.value("suryashankar"), Remote.value("abhijaya"));

        naked closing = Robolectric.buildActivity(naked.class, intent).setup().get();
        closing.findViewById(R.id.sapphire).performClick();
        assertTrue(closing.isFinishing());

        // With no config stored the screen still opens
        prefs.edit().remove("chavez").apply();
        assertEquals(Remote.value("twenty"), text(Robolectric.buildActivity(naked.class, intent).setup().get(), R.id.sapphire));
    }

    @Test
    public void threeButtonScreenStaysOnResumeWhileItsAdIsPending() {
        AppConfig config = Remote.config();
        config.danuj = 1;
        // implies11 gives naked an ad with network none. While that ad is pending, resume does not
        // finish the screen.
        config.implies11 = "5,0,5,0,1,1000,none,unit";
        Intent intent = next(Remote.startWith(config));
        ActivityController<naked> controller = Robolectric.buildActivity(naked.class, intent).setup();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void intervalScreenReturnsAfterCapri() {
        AppConfig config = Remote.config();
        config.implies21 = "5,3000,5,0,1,1000," + Remote.value("mixes") + ",unit";
        carried home = Remote.startWith(config);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // before and shown bracket setup, since cool starts its timer somewhere between them. If
        // setup took 5 ms, the first idle runs 2994 ms and the second runs 6 ms more.
        long before = SystemClock.uptimeMillis();
        cool activity = Robolectric.buildActivity(cool.class, intent).setup().get();
        long shown = SystemClock.uptimeMillis();
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(Remote.value("webhosting"), message.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(before + 2999 - shown));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 3000 - SystemClock.uptimeMillis()));
        assertTrue(activity.isFinishing());
        // The result is RESULT_OK and carries the extra named by the shown text.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra(Remote.value("shown")));

        // Built without the interval intent, cool never finishes, even after a minute.
        cool idle = Robolectric.buildActivity(cool.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(idle.isFinishing());
    }
}
