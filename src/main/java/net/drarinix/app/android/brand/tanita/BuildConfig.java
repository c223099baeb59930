package net.drarinix.app.android.brand.tanita;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
