/*
 * Drives the carried screen's gallery and its buttons under Robolectric: selecting an image,
 * setting it as wallpaper, saving it to Downloads and sharing it. Expected images come from the
 * three drawables in IMAGES and are compared by the colour of one pixel. Expected texts and
 * counters are read from "kiran". setUp starts the app once, so the keynes values are stored, and
 * then clears the database tree. The preview is filled by BitmapLoaderTask, so checks on it poll
 * the main looper instead of asserting at once.
 */
package com.lorbetor.butterflyimages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The drawables are in the gallery's order: position i in these tests means IMAGES[i], and
     * selecting i must show that drawable.
     */
    private static final int[] IMAGES = {R.drawable.monarch, R.drawable.morpho, R.drawable.swallowtail};
    private carried activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Remote.start();
        // The tree is cleared after the first start, so no remote config from an earlier push
        // reaches the test's own starts.
        Remote.clear();
        prefs = activity.getSharedPreferences("kiran", 0);
    }

    private int colourOf(int position) {
        // Only the centre pixel of the decoded drawable is compared, so the tests rely on the
        // three images differing there.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), IMAGES[position]);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void select(int position) throws InterruptedException {
        Gallery gallery = activity.findViewById(R.id.pins);
        gallery.setSelection(position);
        // setSelection posts its work, so the looper is idled before checking that the position
        // took.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, gallery.getSelectedItemPosition());
    }

    /** Waits for BitmapLoaderTask to put the expected colour in the preview, and returns it. */
    private int previewColour(int expected) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.spoilers);
        int colour = 0;
        // The loop polls up to 500 times, 5 ms apart (about 2.5 s), idling the looper each time so
        // the task's result is delivered. It returns the last colour seen, so a timeout shows up
        // as a mismatch in the caller's assertEquals.
        for (int i = 0; i < 500 && colour != expected; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (preview.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        return colour;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertWakingShows(String message) {
        // The next started activity must be waking, and the text stored under paperbacks must
        // equal message.
        assertEquals(waking.class.getName(), next().getComponent().getClassName());
        assertEquals(message, prefs.getString("paperbacks", ""));
    }

    /** The file in Downloads that is named after the image at position. */
    private File savedImage(File downloads, int position) {
        String image = activity.getResources().getResourceEntryName(IMAGES[position]);
        // Files are matched by substring of the resource entry name, so the saved name may carry
        // extra text around it. If nothing matches, the test fails with an AssertionError.
        for (File file : downloads.listFiles()) {
            if (file.getName().contains(image)) {
                return file;
            }
        }
        throw new AssertionError(image + " not in Downloads");
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns 0 or -1, and the stream is closed once it has been read
        // to the end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void selectingAnItemShowsItsFullImage() throws Exception {
        // Position 0 is selected when the screen opens, so its preview is checked without a select
        // call.
        assertEquals(colourOf(0), previewColour(colourOf(0)));
        select(1);
        assertEquals(colourOf(1), previewColour(colourOf(1)));
        select(2);
        assertEquals(colourOf(2), previewColour(colourOf(2)));
    }

    @Test
    public void scrollingRefreshesTheSelectionAfterSanamThenEveryRecallsViews() {
        AppConfig config = Remote.config();
        // chromium is 2 and numbers is 3. The browse setting has maxShows and maxClicks of 100.
        config.chromium = 2;
        config.numbers = 3;
        config.implies22 = "100,0,100,0,1,1000,none,unit";
        Remote.clear();
        Remote.installPlayServices();
        Remote.push(Remote.version() + 1, config);
        // The pushed tree is one version above the build's, which is also where the earlier start
        // left "towing", so this start downloads it.
        activity = Robolectric.buildActivity(carried.class).create().start().resume().get();
        Gallery gallery = activity.findViewById(R.id.pins);
        // With these numbers, the browse counter first moves on the eighth getView call and then
        // on every fourth, at calls 12 and 16.
        int[] expected = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3};
        for (int views = 0; views < expected.length; views++) {
            // views % 3 cycles over the three positions, and no view is passed in for reuse, so
            // every call builds a new item.
            gallery.getAdapter().getView(views % 3, null, gallery);
            // The counter key is harmonic followed by the browse placement name stored under
            // reply.
            assertEquals(expected[views], prefs.getLong("harmonic" + prefs.getString("reply", ""), 0));
        }
    }

    @Test
    public void wallpaperIsTheSelectedImage() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        for (int position : new int[] {1, 2}) {
            select(position);
            activity.findViewById(R.id.fargo).performClick();
            // The bitmap the shadow keeps for the system wallpaper is compared at pixel (1,1) with
            // the drawable's centre colour.
            Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(colourOf(position), wallpaper.getPixel(1, 1));
            assertWakingShows(prefs.getString("shed", ""));
        }
        // Two wallpapers in this test bring both ikshu and boasts to 2.
        assertEquals(2, prefs.getLong("ikshu", 0));
        assertEquals(2, prefs.getLong("boasts", 0));
    }

    @Test
    public void saveAsksForStorageThenCopiesTheImageToDownloads() throws Exception {
        select(1);
        // communist is the save button. Without WRITE_EXTERNAL_STORAGE, the first click only
        // requests the permission, and Robolectric records the request as a started activity.
        activity.findViewById(R.id.communist).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Denied: nothing is saved
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // Downloads may not exist yet. Either way it must hold no file, and no waking may follow.
        assertEquals(0, downloads.exists() ? downloads.list().length : 0);
        assertNull(next());

        // Granted: the save goes on, under the name of the selected image
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.list().length);
        File saved = savedImage(downloads, 1);
        // The saved file must be a byte-for-byte copy of the raw resource, not a re-encoded
        // bitmap.
        assertArrayEquals(read(activity.getResources().openRawResource(IMAGES[1])), Files.readAllBytes(saved.toPath()));
        // The waking message is the lodge text followed by the saved file's name.
        assertWakingShows(prefs.getString("lodge", "") + saved.getName());

        // With the permission held, a second image saves at once
        select(2);
        activity.findViewById(R.id.communist).performClick();
        assertEquals(2, downloads.listFiles().length);
        File second = savedImage(downloads, 2);
        assertArrayEquals(read(activity.getResources().openRawResource(IMAGES[2])), Files.readAllBytes(second.toPath()));
        assertWakingShows(prefs.getString("lodge", "") + second.getName());
        // Two saves bring both vardhana and friend to 2.
        assertEquals(2, prefs.getLong("vardhana", 0));
        assertEquals(2, prefs.getLong("friend", 0));

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(2, rows.size());
        ContentValues row = rows.get(1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
        assertEquals(second.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        assertEquals(prefs.getString("amino", "") + "/*", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertNotNull(row.getAsLong(MediaStore.Images.Media.DATE_TAKEN));

        // Saving the same image again replaces the file
        activity.findViewById(R.id.communist).performClick();
        assertArrayEquals(read(activity.getResources().openRawResource(IMAGES[2])), Files.readAllBytes(second.toPath()));
        assertWakingShows(prefs.getString("lodge", "") + second.getName());

        // When the file can't be written (a folder holds its name), the save is not recorded
        assertTrue(second.delete() && second.mkdir());
        // With a folder in place of the file, the write fails. vardhana still counts the attempt
        // and reaches 3, but no waking starts.
        activity.findViewById(R.id.communist).performClick();
        assertNull(next());
        assertEquals(3, prefs.getLong("vardhana", 0));
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        // The permission is granted first, so only the blocked cache folder can stop the share.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // While the cache folder can't be written, nothing is sent
        File blocked = new File(activity.getCacheDir(), prefs.getString("expasy", ""));
        assertTrue(blocked.createNewFile());
        activity.findViewById(R.id.tons).performClick();
        assertNull(next());
        assertTrue(blocked.delete());

        for (int position : new int[] {1, 2}) {
            select(position);
            activity.findViewById(R.id.tons).performClick();
            // The send intent arrives wrapped in a chooser whose title is the flight text.
            Intent chooser = next();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(prefs.getString("flight", ""), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The cached file name joins the amino, indratan and flair texts, inside the expasy
            // folder of the cache directory.
            String name = prefs.getString("amino", "") + prefs.getString("indratan", "") + prefs.getString("flair", "");
            File cached = new File(new File(activity.getCacheDir(), prefs.getString("expasy", "")), name);
            assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
            assertEquals(activity.getPackageName(), uri.getAuthority());
            // The Uri's authority is the package name. Its path is attr, expasy, attr again, then
            // the file name.
            assertEquals(prefs.getString("attr", "") + prefs.getString("expasy", "") + prefs.getString("attr", "") + name, uri.getPath());
            assertEquals(prefs.getString("amino", "") + prefs.getString("attr", "") + prefs.getString("flair", ""), send.getType());
            // The bytes read through the content resolver must equal the cached file and must
            // decode to the selected drawable's colour.
            byte[] png = read(activity.getContentResolver().openInputStream(uri));
            assertArrayEquals(Files.readAllBytes(cached.toPath()), png);
            Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(colourOf(position), shared.getPixel(1, 1));
        }
    }
}
