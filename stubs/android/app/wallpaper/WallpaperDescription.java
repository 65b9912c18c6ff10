/*
 * Stand-in, on the test class path only: an empty class of an SDK 36 name. Robolectric 4.18.1's
 * ShadowWallpaperManager names it, and SDK 35 lacks it, so WallpaperManager would not load without it.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
