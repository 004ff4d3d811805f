package android.app.wallpaper;

/**
 * Test class path only: an Android 16 type that Robolectric's wallpaper shadow names and the
 * SDK 35 jar lacks. Empty, so that setWallpaper can run under Robolectric.
 */
public final class WallpaperDescription {
}
