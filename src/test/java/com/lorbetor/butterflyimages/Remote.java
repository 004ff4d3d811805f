package com.lorbetor.butterflyimages;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: Play services on the device and a config tree in the database stand-in. */
final class Remote {
    /** poem + must from raw/keynes. */
    static final String PATH = "config/butterflyimages";

    static void clear() {
        FirebaseDatabase.getInstance().getReference(PATH).setValue(null);
    }

    static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }

    /** The default config with the random gate kept open (suyash at the top of the draw). */
    static adjourned config() {
        adjourned config = new adjourned();
        config.suyash = 100;
        config.chromium = 10;
        config.numbers = 20;
        config.akash = 3;
        config.leica = "show";
        config.fossil = "apps";
        config.drop = "butterflies";
        config.leads = "release";
        return config;
    }

    static void push(long version, adjourned config) {
        stocking tree = new stocking();
        tree.buddy = version;
        tree.rolls = config;
        FirebaseDatabase.getInstance().getReference(PATH).setValue(tree);
    }

    /** Pushes config as a version newer than the stored one and starts the app online. */
    static carried startWith(adjourned config) {
        clear();
        installPlayServices();
        push(RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0).getLong("towing", 100) + 1, config);
        return Robolectric.buildActivity(carried.class).setup().get();
    }
}
