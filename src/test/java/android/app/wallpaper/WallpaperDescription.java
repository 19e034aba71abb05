/*
 * Host shim, not app code: Robolectric 4.18.1's wallpaper shadow names this class, which Android
 * SDK 36 adds and SDK 35 lacks. Without it WallpaperManager cannot load under Robolectric.
 */
package android.app.wallpaper;

/**
 * It has no members; only its presence is needed.
 */
public final class WallpaperDescription {
}
