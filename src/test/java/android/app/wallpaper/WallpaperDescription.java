package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18's WallpaperManager shadow names this API 36 class, which the
 * API 35 android-all lacks, so WallpaperManager could not load at all; the shadow only needs the name.
 */
public final class WallpaperDescription {
}
