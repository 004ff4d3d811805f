package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartLoadsSettingsStoresDefaultConfigAndShowsGallery() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.lorbetor.butterflyimages");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(carried.class.getName(), launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();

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
