package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;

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
        assertEquals("100", prefs.getString("influenced", ""));
        assertEquals("Wallpaper set", prefs.getString("shed", ""));
        adjourned config = new Gson().fromJson(prefs.getString("chavez", ""), adjourned.class);
        assertEquals(30, config.suyash);
        assertEquals("", config.implies21);
        assertEquals(100, prefs.getLong("towing", 0));
        assertEquals("home", prefs.getString("abhijaya", ""));
        Gallery gallery = activity.findViewById(R.id.pins);
        assertEquals(activity.getResources().getStringArray(R.array.pace).length, gallery.getAdapter().getCount());
    }
}
