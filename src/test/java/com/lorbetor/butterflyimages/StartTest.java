package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsSettingsStoresDefaultConfigAndShowsGallery() {
        carried activity = Robolectric.buildActivity(carried.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("kiran", 0);
        assertEquals("100", prefs.getString("influenced", ""));
        adjourned config = new Gson().fromJson(prefs.getString("chavez", ""), adjourned.class);
        assertNotNull(config);
        assertEquals(100, prefs.getLong("towing", 0));
        Gallery gallery = activity.findViewById(R.id.pins);
        assertEquals(3, gallery.getAdapter().getCount());
    }
}
