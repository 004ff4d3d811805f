/*
 * Tests AdManager's ad gating and counters under Robolectric. Each test starts the app with
 * placement settings pushed through Remote, then inspects started activities, toasts and counters
 * kept in the "kiran" preferences. Every setting string follows the comma layout that AdSettings
 * parses: six numbers, then a network, then a unit id. Texts, keys and network names come from
 * raw/keynes through Remote.value. The value under "abhijaya" changes as an ad goes through its
 * steps, so several checks compare it with named keynes values.
 */
package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Remote.start must run first: it loads raw/keynes into "kiran", and before that
        // Remote.value and Remote.startWith would read only empty strings.
        Remote.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0);
    }

    /** Starts the app with implies21 (the start placement) and implies22 (the browse placement). */
    private static carried startWith(String implies21, String implies22, String leads) {
        // Remote.config keeps the random gate open, and only these three fields change.
        // Remote.startWith pushes the tree one version above the stored "towing", so the app
        // downloads it on this start.
        AppConfig config = Remote.config();
        config.implies21 = implies21;
        config.implies22 = implies22;
        config.leads = leads;
        return Remote.startWith(config);
    }

    @Test
    public void admobAdAtStartShowsAfterTheIntervalScreen() {
        // A start setting whose fourth or sixth field is no number loads no ad
        for (String setting : new String[] {"5,3000,5,x,1,1000,", "5,3000,5,0,1,x,"}) {
            // The network and unit are appended after the trailing comma, so the string still
            // splits into eight fields. Only the non-numeric field sends AdSettings to its
            // all-zero fallback, and no screen is started for a result.
            carried plain = startWith(setting + Remote.value("mixes") + ",unit", "", Remote.value("chandelier"));
            assertNull(shadowOf(plain).getNextStartedActivityForResult());
        }

        // With all six numbers valid, the ad loads at start. Both guardian counters read 1 before
        // the interval screen has even returned.
        carried home = startWith("5,3000,5,0,1,1000," + Remote.value("mixes") + ",unit", "", Remote.value("chandelier"));
        assertEquals(1, AdManager.getGuardianCount(home, Remote.value("citing")));
        assertEquals(1, AdManager.getGuardianCount(home, Remote.value("avenue")));
        assertEquals(Remote.value("integrated"), Remote.value("abhijaya"));

        // The interval screen is started for a result, with the request code stored under beaches.
        // Its intent is replayed into a real cool activity so that a result can be produced.
        ShadowActivity.IntentForResult interval = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(cool.class.getName(), interval.intent.getComponent().getClassName());
        assertEquals(Integer.parseInt(Remote.value("beaches")), interval.requestCode);
        cool screen = Robolectric.buildActivity(cool.class, interval.intent).setup().get();
        // Four seconds on the main looper let cool pass its timed wait and set its result.
        // receiveResult then hands that result back to home, and the marker moves to bear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shadowOf(home).receiveResult(interval.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Remote.value("bear"), Remote.value("abhijaya"));
    }

    @Test
    public void jellyShowsAfterTheFirstRequestsThenEveryNthBelowTheClickLimit() {
        // samanthap is written after setup so that the start itself does not overwrite it.
        carried home = Robolectric.buildActivity(carried.class).setup().get();
        prefs.edit().putLong("samanthap", 5).apply();
        // For this pattern, calls 3, 6 and 9 return true. Because samanthap is 5, below the last
        // argument 6, the pattern is not cut off.
        boolean[] expected = {false, false, true, false, false, true, false, false, true};
        for (boolean show : expected) {
            assertEquals(show, AdManager.shouldShow(home, "p", 2L, 3L, 6L));
        }
        // harmonicp counts every call, shown or not, so it reaches 9.
        assertEquals(expected.length, prefs.getLong("harmonicp", 0));
        // The last argument is now 5, equal to the stored samanthap of 5, so the call returns
        // false. With showEvery 1 this tenth call would otherwise have passed.
        assertFalse(AdManager.shouldShow(home, "p", 2L, 1L, 5L));
    }

    @Test
    public void dailyCountersAndUnityCountOnlyTheReadyPlacement() {
        String start = Remote.value("citing");
        String browse = Remote.value("reply");
        // A count of 7 is planted under a fantasies key for another day. The start placement still
        // reads 1 afterwards, so getFantasiesCount does not read that key.
        prefs.edit().putLong("fantasies20000101" + start, 7).apply();
        String unity = "5,0,5,0,1,1000," + Remote.value("undo");
        // Both placements use the network under undo, with '#' in the unit id. The start ad is
        // only loaded here, so its guardian count stays 0 while its fantasies count reaches 1.
        carried home = startWith(unity + ",game#placement", unity + ",game#second", Remote.value("chandelier"));
        assertEquals(1, AdManager.getFantasiesCount(home, start));
        assertEquals(1, AdManager.getFantasiesCount(home, Remote.value("avenue")));
        assertEquals(0, AdManager.getGuardianCount(home, start));

        // the browse placement, loaded without showing, counts its own finished view
        assertTrue(AdManager.isAdLoaded(home));
        // Showing the browse ad adds to browse's own counters and leaves start's fantasies count
        // at 1.
        AdManager.showAd(home, 0, browse);
        assertEquals(1, AdManager.getGuardianCount(home, browse));
        assertEquals(1, AdManager.getFantasiesCount(home, browse));
        assertEquals(1, AdManager.getFantasiesCount(home, start));

        // The reset is needed so that getTextOfLatestToast sees only the toast from this start. A
        // unit id with no '#' ends in the shadab text.
        ShadowToast.reset();
        startWith(unity + ",nohash", "", Remote.value("sections"));
        assertEquals(Remote.value("shadab"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadedAdBelongsToTheScreenClassThatLoadedIt() {
        String browse = Remote.value("reply");
        // Only the browse placement is set. After start an ad is held, and lastPlacement names
        // browse.
        carried home = startWith("", "5,0,5,0,1,1000," + Remote.value("mixes") + ",unit", Remote.value("sections"));
        assertTrue(AdManager.isAdLoaded(home));
        assertEquals(browse, AdManager.lastPlacement);

        // fargo opens waking. That screen is another class, so isAdLoaded is false for it even
        // though home still holds its ad.
        home.findViewById(R.id.fargo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        waking rate = Robolectric.buildActivity(waking.class, intent).setup().get();
        assertFalse(AdManager.isAdLoaded(rate));
        ShadowToast.reset();
        // showAd from the other screen shows the calories toast and counts nothing for senate.
        AdManager.showAd(rate, 0, Remote.value("senate"));
        assertEquals(Remote.value("calories"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.getGuardianCount(rate, Remote.value("senate")));

        // Back on home, the held ad shows once, counts for browse, and is then released.
        AdManager.showAd(home, 0, browse);
        assertEquals(1, AdManager.getGuardianCount(home, browse));
        assertEquals(Remote.value("bear"), Remote.value("abhijaya"));
        assertFalse(AdManager.isAdLoaded(home));
    }

    @Test
    public void facebookAdShowsOnceAndDestroyReleasesTheLoadedAd() {
        String browse = Remote.value("reply");
        // This is the same browse setting with the network named by interest.
        carried home = startWith("", "5,0,5,0,1,1000," + Remote.value("interest") + ",unit", Remote.value("sections"));
        assertTrue(AdManager.isAdLoaded(home));
        AdManager.showAd(home, 0, browse);
        assertEquals(1, AdManager.getGuardianCount(home, browse));
        assertEquals(Remote.value("bear"), Remote.value("abhijaya"));
        assertFalse(AdManager.isAdLoaded(home));

        // A fresh start loads again from the stored config. Destroying the activity through its
        // lifecycle releases that ad.
        ActivityController<carried> controller = Robolectric.buildActivity(carried.class).setup();
        assertTrue(AdManager.isAdLoaded(controller.get()));
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdLoaded(controller.get()));

        ShadowToast.reset();
        // After the network is switched to "other", destroyAds ends in the same shadab toast as
        // the unit id without '#'.
        AdManager.setNetwork("other");
        AdManager.destroyAds(controller.get());
        assertEquals(Remote.value("shadab"), ShadowToast.getTextOfLatestToast());
    }
}
