package com.lorbetor.butterflyimages;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: Play services on the device and a config tree in the database stand-in. Every
 * value from raw/keynes is read from "kiran", so the app must have started once before.
 */
final class Remote {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0);
    }

    /** A value of raw/keynes, as the app stored it in "kiran". */
    static String value(String key) {
        return prefs().getString(key, "");
    }

    /** The database path that the app reads, poem + must. */
    static String path() {
        return value("poem") + value("must");
    }

    /** The config version of this build. */
    static long version() {
        return Long.parseLong(value("influenced"));
    }

    static void clear() {
        FirebaseDatabase.getInstance().getReference(path()).setValue(null);
    }

    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** The default config with the random gate kept open (suyash at the top of the draw). */
    static AppConfig config() {
        AppConfig config = new AppConfig();
        config.suyash = Long.parseLong(value("influenced"));
        config.chromium = Long.parseLong(value("sanam"));
        config.numbers = Long.parseLong(value("recalls"));
        config.akash = Long.parseLong(value("nostalgia"));
        config.leica = value("victorian");
        config.fossil = value("panchanan");
        config.drop = value("separating");
        config.leads = value("chandelier");
        return config;
    }

    static void push(long version, AppConfig config) {
        AdStats tree = new AdStats();
        tree.buddy = version;
        tree.rolls = config;
        FirebaseDatabase.getInstance().getReference(path()).setValue(tree);
    }

    /** Starts the app; its first start loads raw/keynes into "kiran". */
    static carried start() {
        return Robolectric.buildActivity(carried.class).setup().get();
    }

    /** Pushes config as a version newer than the stored one and starts the app online. */
    static carried startWith(AppConfig config) {
        clear();
        installPlayServices();
        push(prefs().getLong("towing", 0) + 1, config);
        return start();
    }
}
