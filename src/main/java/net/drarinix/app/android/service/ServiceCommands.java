package net.drarinix.app.android.service;

/* this is a simple utility class */
public final class ServiceCommands {

    private ServiceCommands() {
        // Throws even on a reflective call.
        throw new AssertionError("forbidden");
    }

    /** value that enables telemetry (if not started) */
    public static final int START_TELEMETRY = 1;
    /** value that stops telemetry (if it was started) */
    public static final int STOP_TELEMETRY = 2;
}
