/*
 * Shows a horizontal gallery of bundled images, previews the selected one at full size, and lets
 * the user set it as wallpaper, save it to the Downloads folder or share it. On creation it copies
 * key/value pairs decoded from a raw resource into the "kiran" preferences, reads many strings
 * from them, resets counters and seeds random values. It then settles on a stored configuration by
 * comparing a local version ("towing") with one read from a Firebase node. Once settled, proceed()
 * either opens another activity or loads ads through AdManager behind count, click, random and
 * flag checks, which the gallery adapter and onResume repeat. The preferences are the shared
 * state: methods write through editor and then fetch prefs again after each apply.
 */
package com.lorbetor.butterflyimages;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class carried extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * editor is replaced with a fresh prefs.edit() in several methods, so each write batch ends
     * with its own apply().
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * rebuilt is parsed from "influenced" and colony from "cash". rebuilt is both the version
     * given to default configurations and the minimum local version needed to proceed without a
     * remote answer.
     */
    long rebuilt, colony;
    /**
     * strands holds the remote version read from Firebase and luxurious the local one from
     * "towing". They are boxed so strands can be null when the node is empty, and they are
     * compared with equals.
     */
    Long strands, luxurious;

    // Global variable for count of Gallery instance views
    int georgian = 0;
    /**
     * ripper is a random number in 1..would drawn once per onCreate, influenza counts onResume
     * calls, and lodges counts how often the adapter has called refreshSelection.
     */
    long ripper, influenza, lodges;

    // Firebase bits
    FirebaseDatabase database;
    DatabaseReference digg;
    /**
     * photos receives the tree downloaded in downloadConfig; hacks holds the locally stored tree
     * rebuilt in onCreate.
     */
    AdStats photos, troll, hacks;
    /**
     * aunt is the AppConfig parsed from "chavez", parsed again in proceed, refreshSelection and
     * every getView; vocal is the default built before it is pushed or stored.
     */
    AppConfig aunt, mLocalConfig, vocal;
    /**
     * alexis turns true once the Firebase listener answers either way; when snakes is true,
     * onItemSelected starts no new preview load.
     */
    boolean alexis, snakes, likes;
    /**
     * misty records which button asked for storage permission, 1 for save and 2 for share, so
     * onRequestPermissionsResult can finish that action.
     */
    int misty;

    /**
     * would is the exclusive upper bound for the random draws and the quality passed to compress;
     * birding is the request code of the permission request.
     */
    int would, birding;


    /**
     * These strings are filled from preferences in onCreate, with uncle as the empty default; they
     * are joined to form preference keys, Firebase paths, file names and MediaStore column names.
     */
    String krishnadeva, apprentice, downstairs, drew, settlers, violates, control, rest, marks, psychic, freeway, dominica,
            asking, braces, mailed, predict, pictorial, knot, secretary, deceased, truth, lindsey,
            read, uncle, bridge, bernardino, virupaksa, rules, seam, planet, manager, chanyana, retention, roundtable, general;

    /**
     * rawResourceIds and thumbIds are filled from two parallel string arrays. getCount uses
     * thumbIds while the buttons and the loader index rawResourceIds with the same position, so
     * the two lists must line up entry for entry.
     */
    private ArrayList<Integer> rawResourceIds;
    private ArrayList<Integer> thumbIds;
    private Gallery gallery;
    private ImageView previewView;
    /**
     * cachedBitmap is the bitmap currently in previewView; it is recycled when a newer decode
     * replaces it.
     */
    private Bitmap cachedBitmap;
    /**
     * loadTask is the decode in flight; the task clears it when it posts its result.
     */
    private BitmapLoaderTask loadTask;
    /**
     * fruits is set by saveImage to the resource name of the saved image and read afterwards by
     * onImageSaved.
     */
    String fruits;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Set global variable values for counting gallery views
        influenza = 0;
        lodges = 0;
        /* Created shared preferences architecture */
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        editor = prefs.edit();
        // loadConfig must run before the reads below, because it writes the entries they depend
        // on.
        loadConfig();
        // uncle is the default for every read, so an absent key yields an empty string.
        uncle = "";
        krishnadeva = prefs.getString("sivakumaran", uncle);
        apprentice = prefs.getString("powered", uncle);
        downstairs = prefs.getString("suryashankar", uncle);
        drew = prefs.getString("thiruvoli", uncle);
        settlers = prefs.getString("balachandrav", uncle);
        violates = prefs.getString("maori", uncle);
        control = prefs.getString("citing", uncle);
        rest = prefs.getString("reply", uncle);
        marks = prefs.getString("adipex", uncle);
        psychic = prefs.getString("leaning", uncle);
        freeway = prefs.getString("senate", uncle);
        dominica = prefs.getString("glance", uncle);
        asking = prefs.getString("veterans", uncle);
        braces = prefs.getString("ammar", uncle);
        mailed = prefs.getString("poem", uncle);
        predict = prefs.getString("bear", uncle);
        virupaksa = prefs.getString("integrated", uncle);
        rules = prefs.getString("sections", uncle);
        manager = prefs.getString("chandelier", uncle);
        chanyana = prefs.getString("another", uncle);
        pictorial = prefs.getString("amino", uncle);
        knot = prefs.getString("expasy", uncle);
        secretary = prefs.getString("indratan", uncle);
        deceased = prefs.getString("uttar", uncle);
        truth = prefs.getString("widest", uncle);
        lindsey = prefs.getString("attr", uncle);
        roundtable = prefs.getString("flair", uncle);
        retention = prefs.getString("abhinanda", uncle);
        general = prefs.getString("standard", uncle);
        read = prefs.getString("ivan", uncle);
        planet = prefs.getString("ganaraj", uncle);
        apprentice = prefs.getString("powered",uncle);
        bridge = prefs.getString("unabridged",uncle);
        bernardino = prefs.getString("glimpse",uncle);
        seam = prefs.getString("flight",uncle);

        // A missing "influenced" falls back to krishnadeva; if both are empty, parseLong throws
        // NumberFormatException and onCreate fails.
        rebuilt = Long.parseLong(prefs.getString("influenced", krishnadeva));
        colony = Long.parseLong(prefs.getString("cash", krishnadeva));
        // would comes from the same key as rebuilt, so both hold the same number; every
        // nextInt(would) below needs it to be positive.
        would = Integer.parseInt(prefs.getString("influenced", krishnadeva));
        would = Integer.parseInt(prefs.getString("influenced", krishnadeva));

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        georgian = 0;
        // AdManager is initialised before proceed, the adapter or onResume can call into it.
        AdManager.init(this);
        // Random value compared against the configured threshold in proceed()
        ripper = new Random().nextInt(would) + 1;
        editor = prefs.edit();
        editor.putString("abhijaya", violates);
        // "tests" counts launches: each onCreate adds one to the stored value.
        editor.putLong("tests", prefs.getLong("tests", 0) + 1);
        // Reset the ikshu, vardhana and drills counters
        editor.putLong("ikshu", 0);
        editor.putLong("vardhana", 0);
        editor.putLong("drills", 0);
        // Create and store random samantha values
        long iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + drew, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + settlers, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + control, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + rest, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + psychic, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + freeway, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + asking, iDigg);
        iDigg = new Random().nextInt(would) + 1;
        editor.putLong("samantha" + braces, iDigg);
        // Each launch starts with "eliminated" true, which proceed may clear, and "inmates" false,
        // which proceed may set; "inmates" decides whether error messages appear as toasts.
        editor.putBoolean("eliminated", true);
        editor.putBoolean("inmates", false);
        String iVal = prefs.getString("leadership", uncle);
        editor.putString("webhosting", iVal);
        // apply() writes asynchronously to disk but updates the in-memory preferences at once, so
        // the reads that follow see these values.
        editor.apply();
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        // Setup views
        setupViews();
        final Gson gson = new Gson();
        // "chavez" holds the configuration as JSON and "towing" its version. When "chavez" is
        // empty, luxurious stays 0.
        String json = prefs.getString("chavez", uncle);
        hacks = new AdStats();
        luxurious = 0L;
        if (!json.equals(uncle)) {
            hacks.rolls = gson.fromJson(json, AppConfig.class);
            luxurious = prefs.getLong("towing", 0);
            hacks.buddy = luxurious;
        }
        // luxurious is 0 either with no stored JSON or with a stored version of 0; both cases
        // store the default and take rebuilt as the local version.
        if (luxurious == 0) {
            // Store the default configuration locally
            storeDefaultConfig();
            luxurious = rebuilt;
        }
        // If the internet is live, then do the below
        if (isOnline()) {
            try {

                // Test if google play services are available
                if (isPlayServicesAvailable(this)) {
                    // Create a variable that you will expect to get from firebase
                    strands = null;
                    database = FirebaseDatabase.getInstance();
                    // The node path is mailed followed by the "must" preference; its "buddy" child
                    // holds the remote version.
                    digg = database.getReference(mailed + prefs.getString("must", uncle)).child("buddy");
                    alexis = false;
                    // The listener reads the value once and then detaches, so each launch makes
                    // exactly one version check.
                    database.getReference(mailed + prefs.getString("must", uncle)).child("buddy").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            alexis = true;
                            strands = dataSnapshot.getValue(Long.class);
                            if (strands == null) {
                                // If nothing exists in the database for this user, then create a user
                                pushDefaultConfig();
                                // After the push the remote version equals rebuilt. On a fresh
                                // install luxurious is rebuilt too, so proceed runs; otherwise
                                // downloadConfig fetches the node.
                                strands = rebuilt;
                            }
                            // Check whether the value in firebase differs from the stored one
                            if (strands.equals(luxurious)) {
                                // If we get a value that is the same as we set before, then proceed
                                proceed();
                            } else {
                                // A remote version of 999 keeps the local copy, provided it is at
                                // least rebuilt. For example, with rebuilt = 5 and luxurious = 7,
                                // strands = 999 goes to proceed(), while strands = 6 downloads
                                // through downloadConfig().
                                if ((strands == 999) && (luxurious >= rebuilt)) {
                                    proceed();
                                } else {
                                    downloadConfig();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError dErr) {
                            // The listener has answered, even though with an error; the message is
                            // shown only when "inmates" is set.
                            alexis = true;
                            SharedPreferences prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                            if (prefs.getBoolean("inmates", false)) {
                                Toast.makeText(carried.this, dErr.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // If the read failed, go ahead with the locally stored configuration
                            if (luxurious >= rebuilt) {
                                proceed();
                            }
                        }
                    });
                } else {
                    SharedPreferences prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                    if (prefs.getBoolean("inmates", false)) {
                        // Shown only when "inmates" is set, as in the other failure paths.
                        Toast.makeText(carried.this, "hypertext", Toast.LENGTH_LONG).show();
                    }
                    // Without play services, go ahead with the locally stored configuration
                    if (luxurious >= rebuilt) {
                        proceed();
                    }
                }
            } catch (Exception except) {
                SharedPreferences prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                if (prefs.getBoolean("inmates", false)) {
                    Toast.makeText(carried.this, except.getMessage(), Toast.LENGTH_LONG).show();
                }
                // On failure, go ahead with the locally stored configuration
                if (luxurious >= rebuilt) {
                    proceed();
                }
            }
        } else {
            // If we have no net connectivity, go ahead with the locally stored configuration
            if (luxurious >= rebuilt) {
                proceed();
            }
        }

    }

    // Call this for a new request/intent of app permission
    private void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult with request code birding.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                birding);
    }

    /**
     * Builds the default tree with buddy = rebuilt and writes it under the path mailed + "must".
     * Its fields must match storeDefaultConfig(), so that remote and local defaults agree. Each parseLong
     * throws if its key is missing or empty.
     */
    private void pushDefaultConfig() {
        // Here we create a default AdStats and push it
        vocal = new AppConfig();
        // Now we persist values into the vocal structure for firebase
        long iTry;
        iTry = Long.parseLong(prefs.getString("yosemite", uncle));
        vocal.suyash = iTry;
        // danuj is 0 in every default, so proceed never opens naked from a default configuration.
        iTry = 0;
        vocal.danuj = iTry;
        iTry = Long.parseLong(prefs.getString("sanam", uncle));
        vocal.chromium = iTry;
        iTry = Long.parseLong(prefs.getString("recalls", uncle));
        vocal.numbers = iTry;
        iTry = Long.parseLong(prefs.getString("nostalgia", uncle));
        vocal.akash = iTry;
        vocal.leica = prefs.getString("victorian", uncle);
        vocal.fossil = prefs.getString("panchanan", uncle);
        vocal.drop = prefs.getString("separating", uncle);
        // proceed compares leads with rules to decide whether to turn on "inmates".
        vocal.leads = manager;
        // The eight implies strings start empty; proceed builds AdSettings from implies21 and
        // implies22, so a default carries whatever AdSettings makes of an empty string.
        vocal.implies11 = uncle;
        vocal.implies12 = uncle;
        vocal.implies21 = uncle;
        vocal.implies22 = uncle;
        vocal.implies31 = uncle;
        vocal.implies32 = uncle;
        vocal.implies41 = uncle;
        vocal.implies42 = uncle;
        AdStats bTry = new AdStats();
        bTry.buddy = rebuilt;
        bTry.rolls = vocal;
        // setValue replaces the whole node, buddy included, so the remote version becomes rebuilt.
        database.getReference(mailed + prefs.getString("must",uncle)).setValue(bTry);
    }

    /**
     * Local counterpart of pushDefaultConfig(): it stores the default as JSON under "chavez", with version
     * rebuilt under "towing".
     */
    private void storeDefaultConfig() {
        // Here we create a default configuration and store it locally
        vocal = new AppConfig();
        long iTry;
        iTry = Long.parseLong(prefs.getString("yosemite", uncle));
        vocal.suyash = iTry;
        iTry = 0;
        vocal.danuj = iTry;
        iTry = Long.parseLong(prefs.getString("sanam", uncle));
        vocal.chromium = iTry;
        iTry = Long.parseLong(prefs.getString("recalls", uncle));
        vocal.numbers = iTry;
        iTry = Long.parseLong(prefs.getString("nostalgia", uncle));
        vocal.akash = iTry;
        vocal.leica = prefs.getString("victorian", uncle);
        vocal.fossil = prefs.getString("panchanan", uncle);
        vocal.drop = prefs.getString("separating", uncle);
        vocal.leads = manager;
        vocal.implies11 = uncle;
        vocal.implies12 = uncle;
        vocal.implies21 = uncle;
        vocal.implies22 = uncle;
        vocal.implies31 = uncle;
        vocal.implies32 = uncle;
        vocal.implies41 = uncle;
        vocal.implies42 = uncle;
        Gson gson = new Gson();
        String json = gson.toJson(vocal);
        // Version and JSON are written in one batch so later reads always find them together.
        editor.putLong("towing", rebuilt);
        editor.putString("chavez", json);
        editor.apply();
        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
    }

    /**
     * Downloads the whole tree, stores rolls as JSON and buddy as the local version, then
     * continues. If the node is empty, photos is null and proceed() is never reached.
     */
    private void downloadConfig() {
        database.getReference(mailed + prefs.getString("must", uncle)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Get the config and shift it to shared preferences
                // Firstly get the config
                photos = null;
                // The whole node maps onto AdStats: buddy is the version and rolls the
                // configuration.
                photos = dataSnapshot.getValue(AdStats.class);
                // Secondly, if non-null, then shift the values across to shared preferences
                if (photos != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    // Only rolls is stored, in the same JSON form that proceed and the adapter
                    // parse.
                    String iRo = gson.toJson(photos.rolls);
                    editor.putString("chavez", iRo);
                    editor.putLong("towing", photos.buddy);
                    editor.apply();
                    prefs = getSharedPreferences("kiran", MODE_PRIVATE);
                    // Go ahead with the operation
                    proceed();
                }
            }

            @Override
            public void onCancelled(DatabaseError dErr) {
                // Notify user
                Toast.makeText(carried.this, "mccormick", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void proceed() {
        AdSettings aTry, cTry;
        // This read's result is discarded.
        prefs.getString("chavez", uncle);
        Gson gson = new Gson();
        // "chavez" is filled by the time any caller gets here, either from onCreate's stored
        // default or from downloadConfig, so aunt is not null.
        aunt = gson.fromJson(prefs.getString("chavez", uncle), AppConfig.class);
        // Random gate: ripper lies in 1..would. With suyash = 30 and would = 100, draws from 31 to
        // 100 clear "eliminated", so about 70 launches in 100 fail every ad check below.
        if (ripper > aunt.suyash) {
            editor.putBoolean("eliminated", false);
            editor.apply();
            prefs = this.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        }
        // A leads value equal to rules turns on the error toasts for later launches.
        if (aunt.leads.equals(rules)) {
            editor.putBoolean("inmates", true);
            editor.apply();
            prefs = this.getSharedPreferences("kiran", Context.MODE_PRIVATE);
        }
        // danuj == 1 starts naked and skips all ad setup below; this activity stays open beneath
        // it.
        if (aunt.danuj == 1) {
            Intent intent = new Intent(this, naked.class);
            startActivity(intent);
        } else {

            // A configuration without this field would hand null to AdSettings, so it becomes
            // empty first.
            if (aunt.implies21 == null) {
                aunt.implies21 = "";
            }

            cTry = new AdSettings(aunt.implies21);
            // The checks short-circuit, so shouldShow is called only when every earlier condition
            // holds. "alec" must still be below 1, and "eliminated" must have survived the random
            // gate above.
            if ((AdManager.getGuardianCount(this, control) < cTry.maxShows) &&
                    (AdManager.getFantasiesCount(this, control) < cTry.maxClicks) &&
                    (prefs.getLong("alec", 0) < 1) &&
                    (prefs.getBoolean("eliminated", false) == true) &&
                    (AdManager.shouldShow(this, control, cTry.firstShowAfter, cTry.showEvery, cTry.drawLimit))) {
                // The network is set just before each load, so each load runs with the network
                // from its own settings.
                AdManager.setNetwork(cTry.network);
                AdManager.loadAd(cTry.adUnitId, this, cTry.interval, control);
            }

            if (aunt.implies22 == null) {
                aunt.implies22 = "";
            }

            // Same gate for the rest key as for control above, but without the shouldShow check.
            aTry = new AdSettings(aunt.implies22);
            if ((AdManager.getGuardianCount(this, rest) < aTry.maxShows) &&
                    (AdManager.getFantasiesCount(this, rest) < aTry.maxClicks) &&
                    (prefs.getLong("alec", 0) < 1) &&
                    (prefs.getBoolean("eliminated", false) == true)) {
                AdManager.setNetwork(aTry.network);
                AdManager.loadAdSimple(aTry.adUnitId, this, rest);
            }
        }
    }

    /**
     * Only the write permission is checked, although the request also asks for read.
     */
    public boolean hasStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static setters that let BitmapLoaderTask update this activity's fields.
     */
    static void setCachedBitmap(carried activity, Bitmap bitmap) {
        activity.cachedBitmap = bitmap;
    }

    static void setLoadTask(carried activity, BitmapLoaderTask task) {
        activity.loadTask = task;
    }

    /**
     * option is the gallery position and indexes rawResourceIds. The counters in onWallpaperSet() are
     * bumped only after setWallpaper succeeds; an IOException is only logged.
     */
    private void applyWallpaper(int option)
    {
        try
        {
            InputStream inputStream = this.getResources().openRawResource(rawResourceIds.get(option));
            // Context.setWallpaper reads the raw stream directly, so no bitmap is decoded here.
            setWallpaper(inputStream);
            inputStream.close();
            // RESULT_OK is set before onWallpaperSet opens waking.
            setResult(RESULT_OK);
            onWallpaperSet();
        }
        catch (IOException e)
        {
            Log.e("ramkumar", e.getMessage());
        }
    }

    /**
     * Same gate as the rest block in proceed(), plus shouldShow. It also calls isAdLoaded before continuing.
     * The adapter calls this while the user scrolls.
     */
    private void refreshSelection() {
        AdSettings cTry;
        Gson gson = new Gson();
        // The JSON is parsed again on every call, and calls come from getView while the user
        // scrolls.
        aunt = gson.fromJson(prefs.getString("chavez", uncle), AppConfig.class);
        if (aunt.implies22 == null) {
            aunt.implies22 = "";
        }
        cTry = new AdSettings(aunt.implies22);
        if ((AdManager.getGuardianCount(this, rest) < cTry.maxShows) &&
                (AdManager.getFantasiesCount(this, rest) < cTry.maxClicks) &&
                (prefs.getLong("alec", 0) < 1) &&
                (prefs.getBoolean("eliminated", false) == true) &&
                (AdManager.shouldShow(this, rest, cTry.firstShowAfter, cTry.showEvery, cTry.drawLimit))) {
            if (AdManager.isAdLoaded(this)) {
                AdManager.showAd(this, cTry.interval, rest);
            }
        }
    }

    /**
     * Each name in both arrays is resolved to a resource of type bernardino. Names that resolve to
     * 0 are dropped, so a missing name in one array shifts that list against the other.
     */
    private void collectResourceIds(Resources res, String packageName, int photoGallery, int instaViewer) {
        String[] names;
        names = res.getStringArray(photoGallery);
        for (String name : names) {
            int id = res.getIdentifier(name, bernardino, packageName);
            if (id != 0)
            {
                rawResourceIds.add(id);
            }
        }
        names = res.getStringArray(instaViewer);
        for (String name : names) {
            final int id = res.getIdentifier(name, bernardino, packageName);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
    }

    private void loadResourceIds()
    {
        // The capacity of 24 is only an initial size; the lists grow with the arrays.
        thumbIds = new ArrayList<Integer>(24);
        rawResourceIds = new ArrayList<Integer>(24);
        final Resources res = getResources();
        final String packageName = getApplication().getPackageName();
        collectResourceIds(res, packageName, R.array.advent, R.array.pace);
    }

    /**
     * Copies "shed" into "paperbacks", adds one to "ikshu", which onCreate resets each launch, and
     * one to "boasts", which persists across launches, then opens waking. The first wallpaper of a
     * launch moves "ikshu" from 0 to 1.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        long iTig = 0;
        String dTig = prefs.getString("shed", uncle);
        editor.putString("paperbacks", dTig);
        iTig = 1;
        iTig += prefs.getLong("ikshu", 0);
        editor.putLong("ikshu", iTig);
        iTig = 1;
        iTig += prefs.getLong("boasts", 0);
        editor.putLong("boasts", iTig);
        editor.apply();
        prefs = this.getSharedPreferences("kiran", MODE_PRIVATE);
        Intent intent = new Intent(this, waking.class);
        startActivity(intent);
    }

    /**
     * Must follow saveImage, which sets fruits; "paperbacks" gets the saved file's name parts.
     * "vardhana" counts saves per launch and "friend" across launches.
     */
    public void onImageSaved() {
        editor = prefs.edit();
        editor.putString("paperbacks", prefs.getString("lodge", uncle) + prefs.getString("oder", uncle) + deceased + fruits + secretary + retention);
        editor.putLong("vardhana", prefs.getLong("vardhana", 0) + 1);
        editor.putLong("friend", prefs.getLong("friend", 0) + 1);
        editor.apply();
        prefs = this.getSharedPreferences("kiran", MODE_PRIVATE);
        Intent intent = new Intent(this, waking.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each button acts on the gallery's currently selected position.
        int id = v.getId();
        switch (id) {
            case R.id.fargo:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.communist:
                // From Android 6 storage needs a runtime grant; without it, misty keeps the
                // pending action and the permission callback completes it. Older versions grant it
                // at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImage(gallery.getSelectedItemPosition())) {
                            onImageSaved();
                        }
                    } else {
                        // Set this so that the misty value is set accordingly after user permission
                        misty = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImage(gallery.getSelectedItemPosition())) {
                        onImageSaved();
                    }
                }
                break;
            case R.id.tons:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        misty = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the image, writes it as PNG into the cache subfolder knot, and shares it through a
     * FileProvider content URI whose authority must match the provider declared for the package.
     */
    private void shareImage(int option) {
        InputStream inputStream = this.getResources().openRawResource(rawResourceIds.get(option));
        Bitmap lemma = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
            File file = new File(this.getCacheDir(), knot);
            file.mkdirs();
            // The path is written as the folder path joined to lindsey and the name, but read back
            // at newFile as folder plus separator plus name; the two match only when lindsey is
            // the path separator.
            FileOutputStream fOut = new FileOutputStream(file + lindsey + pictorial + secretary + roundtable);
            // PNG is lossless, so the quality argument has no effect on the output.
            lemma.compress(Bitmap.CompressFormat.PNG, would, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is shared.
            return;
        }
        File imagePath = new File(this.getCacheDir(), knot);
        File newFile = new File(imagePath, pictorial + secretary + roundtable);
        Uri iUri = FileProvider.getUriForFile(this, "com.lorbetor.butterflyimages", newFile);
        if (iUri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(iUri, getContentResolver().getType(iUri));
            intent.putExtra(Intent.EXTRA_STREAM, iUri);
            // seam is used as the chooser's title.
            startActivity(Intent.createChooser(intent, seam));
        }
    }

    @Override
    protected void onDestroy() {
        // A running loader is cancelled so it never reaches onPostExecute and the destroyed
        // activity's preview.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing here
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // cancelDecoding stops the older decode, so only the latest selection's bitmap reaches the
        // preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecoding();
        }
        if (!snakes) {
            loadTask = (BitmapLoaderTask) new BitmapLoaderTask(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences are fetched again because other activities may have changed them while
        // this one was paused.
        prefs = this.getSharedPreferences("kiran", MODE_PRIVATE);

        // Count the onResume calls
        influenza++;
        // The result of this comparison is discarded.
        prefs.getString("abhijaya", uncle).equals(downstairs);
        // Proceed only after the first resume
        if (influenza > 1) {
            boolean bTry = false;
            if (influenza == 2) {
                // The result of this comparison is discarded as well.
                prefs.getString("abhijaya", uncle).equals(virupaksa);
                bTry = true;
            }
            if (influenza > 2) {
                bTry = true;
            }

            if (bTry) {
                if (aunt.implies22 == null) {
                    aunt.implies22 = "";
                }
                AdSettings aTry = new AdSettings(aunt.implies22);
                if ((AdManager.getGuardianCount(this, rest) < aTry.maxShows) &&
                        (AdManager.getFantasiesCount(this, rest) < aTry.maxClicks) &&
                        (prefs.getLong("alec", 0) < 1) &&
                        (prefs.getBoolean("eliminated", false) == true)) {
                    // When isAdLoaded holds, the step runs only if lastPlacement differs from rest.
                    // Otherwise it runs directly.
                    if (AdManager.isAdLoaded(this)) {
                        if (!AdManager.lastPlacement.equals(rest)) {
                            // The loaded ad is destroyed before a new one is loaded for rest.
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(aTry.network);
                            AdManager.loadAdSimple(aTry.adUnitId, this, rest);
                        }
                    } else {
                        AdManager.setNetwork(aTry.network);
                        AdManager.loadAdSimple(aTry.adUnitId, this, rest);
                    }
                }
            }
            if (bTry == false) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; a denial does nothing and misty keeps its value until
        // the next request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (misty == 1) {
                if (saveImage(gallery.getSelectedItemPosition())) {
                    onImageSaved();
                }
            }
            if (misty == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean saveImage(int option) {

        // The file is written byte for byte from a second stream found by resource name, not from
        // this decoded bitmap.
        InputStream inputStream = getResources().openRawResource(rawResourceIds.get(option));
        Bitmap lemma = BitmapFactory.decodeStream(inputStream);
        // fruits is taken from the same array position, which matches rawResourceIds only if no
        // earlier name in that array resolved to 0.
        fruits = getResources().getStringArray(R.array.advent)[option];

        String firstFileName = prefs.getString("oder", uncle);
        String secondFileName = deceased + fruits + secretary + retention;
        // The target path is Downloads, then lindsey, the "oder" preference, deceased, fruits,
        // secretary and retention, joined with no separators of their own.
        String iFile = String.valueOf(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + lindsey +
                firstFileName) + secondFileName;
        File imageFile = new File(iFile);
        InputStream inputSteam = getResources().openRawResource(getResources().getIdentifier(fruits,
                bernardino, getPackageName()));
        try {
            inputStream.close();
            copyToFile(inputSteam, imageFile);
        } catch (IOException e) {
            e.printStackTrace();
            // false tells the caller to skip onImageSaved.
            return false;
        }
        return true;


    }

    /**
     * Copies input into output in 1 KB chunks and then registers the file. A file that already
     * exists is overwritten.
     */
    public void copyToFile(InputStream input, File output) throws IOException {
        // Any missing folders below Downloads are created first.
        output.getParentFile().mkdirs();
        output.createNewFile();
        FileOutputStream stream = new FileOutputStream(output);
        int read = 0;
        byte[] bytes = new byte[1024];
        // read returns -1 at end of stream; the loop also stops on a read of 0.
        while ((read = input.read(bytes)) > 0) {
            stream.write(bytes, 0, read);
        }
        // The input stream is closed here, so callers must not reuse it.
        input.close();
        stream.close();
        registerImage(output);
    }

    private void registerImage(File imageFile) {
        ContentValues values = new ContentValues();
        values.put(deceased + general, imageFile.getAbsolutePath());
        values.put(planet, pictorial + "/*");
        values.put(read, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder exists or was created, and false only when mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {
        File f = new File(path);
        if (!f.exists() && !f.mkdirs()) {
            Log.e("paintball :: ", "load");
            return false;
        } else {
            return true;
        }
    }



    /**
     * Decodes one full-size image off the main thread and shows it in previewView, unless it has
     * been cancelled in the meantime.
     */
    class BitmapLoaderTask extends AsyncTask<Integer, Void, Bitmap> {
        carried activity;
        BitmapFactory.Options options;

        BitmapLoaderTask(carried activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false;
            // ARGB_8888 keeps full colour for the preview, at four bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            // requestCancelDecode stops a decode in progress and sets options.mCancel, which
            // onPostExecute checks.
            options.requestCancelDecode();
            super.cancel(true);
        }
        // Handling only 1 parameter here
        @Override
        protected Bitmap doInBackground(Integer... params) {

            // A task cancelled before it starts returns without decoding.
            if (isCancelled()) {
                return null;
            }

            Bitmap bitmap = null;

            try {
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        activity.rawResourceIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            if (bitmap == null) {
                return;
            }

            if (isCancelled() || options.mCancel) {
                // A result that arrives after cancellation is recycled instead of shown.
                bitmap.recycle();
                return;
            }

            if (activity.cachedBitmap != null) {
                // The previous bitmap is recycled before the new one is stored, so only one
                // full-size preview stays in memory.
                activity.cachedBitmap.recycle();
            }

            ImageView preview = activity.previewView;
            preview.setImageBitmap(bitmap);
            setCachedBitmap(activity, bitmap);
            Drawable drawable = preview.getDrawable();
            // Filtering and dithering smooth the scaled preview.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            preview.postInvalidate();
            // Clearing loadTask tells onItemSelected and onDestroy that nothing is in flight.
            setLoadTask(activity, null);
        }
    }

    /**
     * Reads c1 as pairs of hex digits and XORs each pair with the next character of c2, which is
     * doubled until it covers half of c1. For example, "4142" with key "  " (0x20) gives 'a' and
     * 'b'. An odd-length c1 makes substring throw.
     */
    private static String constr(String c1, String c2) {
        while (c2.length() < c1.length() / 2) {
            c2 += c2;
        }
        String builder = "";
        int iBosDec, iCheckHex;
        String strHex, builder2;
        for (int i = 0; i < c1.length(); i = i + 2) {
            strHex = c1.substring(i, i + 2);
            iBosDec = Integer.parseInt(strHex, 16);
            iCheckHex = c2.charAt(i / 2);
            builder2 = builder + Character.toString((char) (iBosDec ^ iCheckHex));
            builder = builder2;
        }
        return builder;
    }

    /**
     * Inverse of constr: XORs each character of c1 with the matching key character and writes two
     * lowercase hex digits, padding with 0. For example, 'A' with ' ' gives 0x61, written "61";
     * results above 0xFF take more digits.
     */
    private static String pension(String c1, String c2) {
        String builder = "", strhex;
        while (c2.length() < c1.length()) {
            c2 = c2 + c2;
        }
        for (int i = 0; i < c1.length(); i++) {
            strhex = Integer.toHexString(Integer.valueOf(c1.charAt(i)) ^ Integer.valueOf(c2.charAt(i)));
            // Handle the hexadecimal in string
            if (strhex.length() < 2) {
                strhex = "0" + strhex;
            }
            if (i == 0) {
                builder = strhex;
            } else {
                builder = builder + strhex;
            }
        }
        return builder;
    }

    public boolean isPlayServicesAvailable(Context iContext) {
        GoogleApiAvailability gAvail = GoogleApiAvailability.getInstance();
        boolean bIsLive = false;
        // Any result other than SUCCESS, including one the user could resolve, counts as
        // unavailable.
        if (gAvail.isGooglePlayServicesAvailable(iContext) == ConnectionResult.SUCCESS) {
            bIsLive = true;
        }
        return bIsLive;
    }

    /**
     * Reads a raw resource, builds the key with pension from two literals, decodes the text with
     * constr, and stores each line as a preference. The return value is always empty and onCreate
     * ignores it.
     */
    private String loadConfig() {
        String result;
        BufferedReader reader = null;
        try {

            // create a buffered reader from input stream
            InputStream stream = getResources().openRawResource(R.raw.keynes);
            reader = new BufferedReader(new InputStreamReader(stream));

            // create an array of characters equal to the length of the file
            char[] chars = new char[stream.available()];

            // read file text into chars array
            reader.read(chars);

            result = new String(chars);
            reader.close();

            // decode the text into local config entries
            String decodedKey = "segamiylfrettub.repapllawylfrettub.moc";
            decodedKey = pension("com.lorbetor.butterflyimagesgoogle", decodedKey);
            String iAlert = constr(result, decodedKey);
            // prefs must already be set, which onCreate does before calling here.
            editor = prefs.edit();
            String dDigg;
            String[] globalSplit = iAlert.split("\n");
            int i;
            for (i = 0; i < globalSplit.length; i++) {
                dDigg = globalSplit[i];
                // A line with at least four quote-separated parts stores part 1 as key and part 3
                // as value: a line "a": "b" stores key a with value b.
                String[] keySplit = dDigg.split("\"");
                String iSacha, uIma;
                if (keySplit.length > 3) {
                    iSacha = keySplit[1];
                    uIma = keySplit[3];
                    editor.putString(iSacha, uIma);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        // The decoded entries are left in preferences; nothing is returned.
        return "";
    }

    private void setupViews() {

        int iHip = 0;
        // The scroll counter starts again from zero whenever the views are rebuilt.
        georgian = iHip;

        setContentView(R.layout.burhaan);
        // The id lists must be filled before the adapter is attached, since getCount reads
        // thumbIds.
        loadResourceIds();

        setContentView(R.layout.burhaan);

        gallery = findViewById(R.id.pins);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only once the gallery settles, so one
        // decode runs per stop instead of one per passing item.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.fargo).setOnClickListener(this);
        findViewById(R.id.communist).setOnClickListener(this);
        findViewById(R.id.tons).setOnClickListener(this);
        previewView = findViewById(R.id.spoilers);

    }

    private boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }

    /**
     * Supplies thumbnail views to the gallery and counts each view it builds to decide when
     * refreshSelection runs.
     */
    private class ImageAdapter extends BaseAdapter {
        carried activity;
        private LayoutInflater inflater;

        ImageAdapter(carried activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The item count follows thumbIds, while the other actions index rawResourceIds by the
            // same position.
            return activity.thumbIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // georgian counts every view built, including ones scrolled back into view.
            georgian++;

            // An empty "chavez" makes Gson return null, and counting is then skipped.
            aunt = new Gson().fromJson(prefs.getString("chavez", uncle), AppConfig.class);
            if (aunt != null) {
                if (lodges == 0) {
                    // The first call needs more than chromium + 5 views and later ones more than
                    // numbers. With chromium = 10 and numbers = 8, the 16th view calls
                    // refreshSelection, then every 9th after that.
                    if ((georgian - 5) > aunt.chromium) {
                        refreshSelection();
                        georgian = 0;
                        lodges = 1;
                    }
                } else {
                    if (georgian > aunt.numbers) {
                        refreshSelection();
                        georgian = 0;
                        lodges++;
                    }
                }
            }
            View view;
            // A recycled view is reused instead of inflating a new one.
            if (convertView == null) {
                view = inflater.inflate(R.layout.duncan, parent, false);
            } else {
                view = convertView;
            }

            final int thumbResId = thumbIds.get(position);

            ((ImageView) view).setImageResource(thumbResId);
            Drawable thumbDrawable = ((ImageView) view).getDrawable();
            if (thumbDrawable != null) {
                // Dithering is set only when the resource gave a drawable; otherwise an error is
                // logged.
                thumbDrawable.setDither(true);
            } else {
                Log.e("astro", String.format("dolphins", thumbResId, position));
            }
            return view;
        }
    }
}
