/*
 * Robolectric test that starts the app through Launch.launch, then checks which activity opened,
 * the values it left in the "kiran" preferences and how many items its gallery shows.
 */
package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartLoadsSettingsStoresDefaultConfigAndShowsGallery() throws Exception {
        Activity activity = Launch.launch();
        assertEquals(carried.class, activity.getClass());

        SharedPreferences prefs = activity.getSharedPreferences("kiran", 0);
        assertFalse(prefs.getString("shed", "").isEmpty());
        AppConfig config = new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
        // The stored string must parse as a long; a missing key gives "", so parseLong throws and
        // the test fails instead of comparing.
        assertEquals(Long.parseLong(prefs.getString("yosemite", "")), config.suyash);
        assertEquals("", config.implies21);
        assertEquals(Long.parseLong(prefs.getString("influenced", "")), prefs.getLong("towing", 0));
        assertEquals(prefs.getString("maori", ""), prefs.getString("abhijaya", ""));
        Gallery gallery = activity.findViewById(R.id.pins);
        // The gallery shows exactly one item per entry of the string array.
        assertEquals(activity.getResources().getStringArray(R.array.pace).length, gallery.getAdapter().getCount());
    }
}
