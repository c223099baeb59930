package net.drarinix.app.android.service;

/**
 * A bit register: each constant is one bit, so flags can be ORed together.
 */
public class ServiceState {
    public static final int TELEMETRY_RUNNING = 1 << 0;
    public static final int PREPARED = 1 << 1;
    public static final int STARTED = 1 << 2;
    public static final int GPS_AVAILABLE = 1 << 3;
    public static final int HAS_FIX = 1 << 4;
    public static final int TELEMETRY_PAUSED = 1 << 5;
    public static final int VIEW_LOCK = 1 << 6;
    private int state;

    public ServiceState() {
        this(0);
    }

    public ServiceState(int stateRegister) {
        this.state = stateRegister;
    }

    /** getter for statereg */
    public int getStateRegister() {
        return this.state;
    }

    /* Flag set/clear methods */

    public void setFlag(int flag) {
        state |= flag;
    }

    public void clearFlag(int flag) {
        state &= ~flag;
    }

    // flag queries
    /**
     * @param flags
     *            any (or more, ORed ...) flags for query
     * @return true if all given flags are set in statereg
     */
    public boolean hasFlags(int flags) {
        // & binds tighter than ^. For state 0b101, flags 0b100 gives 0 (true), while flags 0b110
        // gives 0b010 (false). flags 0 is always true.
        return (state & flags ^ flags) == 0;
    }

    /**
     * True only if every given flag is set.
     */
    public boolean hasFlags(int flags, int... moreFlags) {
        if (moreFlags != null) {
            for (int flag : moreFlags) {
                flags |= flag;
            }
        }
        return hasFlags(flags);
    }
}
