/*
 * Checks how each start chooses between the config tree in the database and the config stored
 * locally. Remote is used to push trees and to install Play services. The stored version sits
 * under "towing" and the config JSON under "chavez", which stored() reads back with Gson. setUp
 * starts once, so raw/keynes is loaded, and then clears the tree. Outcomes are read from those two
 * keys and from the activity each start opens.
 */
package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Remote.start();
        Remote.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiran", 0);
    }

    private static Intent next(carried activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private AppConfig stored() {
        return new Gson().fromJson(prefs.getString("chavez", ""), AppConfig.class);
    }

    @Test
    public void newerTreeIsDownloadedAndItsDanujOpensNaked() {
        AppConfig config = Remote.config();
        // danuj 1 is set on a tree one version above the stored one, so the start stores it and
        // opens naked.
        config.danuj = 1;
        carried activity = Remote.startWith(config);

        // The earlier start left "towing" at the build's version, so the pushed tree brings it to
        // that version plus one.
        assertEquals(Remote.version() + 1, prefs.getLong("towing", 0));
        assertEquals(1, stored().danuj);
        assertEquals(naked.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void emptyDatabaseGetsTheDefaultTree() {
        // With Play services present and an empty tree, the start writes the default tree itself.
        Remote.installPlayServices();
        carried activity = Remote.start();

        Long[] version = new Long[1];
        AdStats[] tree = new AdStats[1];
        // The assertions read tree[0] straight after this call, so the test relies on the callback
        // having run by then.
        FirebaseDatabase.getInstance().getReference(Remote.path()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                tree[0] = snapshot.getValue(AdStats.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        assertEquals(Remote.version(), tree[0].buddy);
        // The default tree takes suyash from yosemite, while Remote.config sets it from influenced
        // to hold the gate open.
        assertEquals(Long.parseLong(prefs.getString("yosemite", "")), tree[0].rolls.suyash);
        assertEquals(prefs.getString("chandelier", ""), tree[0].rolls.leads);
        assertEquals(Remote.version(), prefs.getLong("towing", 0));
        assertEquals(new Gson().toJson(tree[0].rolls), prefs.getString("chavez", ""));
        assertNull(next(activity));
    }

    @Test
    public void version999KeepsTheLocalConfig() {
        AppConfig config = Remote.config();
        config.danuj = 1;
        Remote.installPlayServices();
        // A tree marked 999 is not taken: the build's version and the local danuj of 0 stay, and
        // nothing opens.
        Remote.push(999, config);
        carried activity = Remote.start();

        assertEquals(Remote.version(), prefs.getLong("towing", 0));
        assertEquals(0, stored().danuj);
        assertNull(next(activity));
    }

    @Test
    public void offlineOrWithoutPlayServicesTheStoredConfigIsReadBack() {
        AppConfig config = Remote.config();
        config.danuj = 1;
        Remote.push(Remote.version() + 1, config);

        // Play services missing: the local default, the database is not read
        carried first = Remote.start();
        // towing stays at the build's version, so the pushed tree was not read.
        assertEquals(Remote.version(), prefs.getLong("towing", 0));
        assertNull(next(first));

        // A stored config of the current version, offline: read back, not rewritten
        prefs.edit().putString("chavez", new Gson().toJson(config)).apply();
        // Play services is installed from here on, so only the missing network keeps the start
        // from reading the tree pushed above.
        Remote.installPlayServices();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        carried second = Remote.start();
        assertEquals(1, stored().danuj);
        assertEquals(naked.class.getName(), next(second).getComponent().getClassName());
    }

    @Test
    public void leaveActsOnTheRandomGateAndTheDebugMarker() {
        AppConfig config = Remote.config();
        // With the default config, eliminated is true and inmates is false. suyash 0 with leads
        // set to the sections text flips both.
        Remote.startWith(config);
        assertTrue(prefs.getBoolean("eliminated", false));
        assertFalse(prefs.getBoolean("inmates", true));

        config.suyash = 0;
        config.leads = prefs.getString("sections", "");
        Remote.startWith(config);
        assertFalse(prefs.getBoolean("eliminated", true));
        assertTrue(prefs.getBoolean("inmates", false));
    }
}
