package cn.galritra.baseframe;

/**
 * Build constants of the baseframe library (debug build).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;

    private BuildConfig() {
    }
}
