/*
 * Reads boolean and integer resources named "tailoring_" plus a dotted key with its dots turned
 * into underscores, through one shared instance whose Resources field is set by Guice field
 * injection.
 */
package net.drarinix.app.android.util;

import android.content.res.Resources;
import android.util.TypedValue;

import com.google.inject.Inject;

public final class Tailoring {
    private final static Tailoring INSTANCE = new Tailoring();
    @Inject
    private Resources res;

    private Tailoring() {
    }

    public static Tailoring getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String proposition) {
        TypedValue val = this.getTypedValue(proposition, Types.BOOLEAN);
        // Any nonzero raw data counts as enabled; only zero means disabled.
        return (0 != val.data);
    }

    public int getInteger(String proposition) {
        TypedValue val = this.getTypedValue(proposition, Types.INTEGER);
        return val.data;
    }

    private TypedValue getTypedValue(String proposition, Types type) {
        final String search = "tailoring_" + proposition.replace('.', '_');
        final TypedValue val = new TypedValue();
        // For isEnabled("sync.auto") the name looked up is "bool/tailoring_sync_auto"; passing
        // true resolves references down to the final value.
        res.getValue(new StringBuilder().append(type.getPropType()).append("/").append(search).toString(), val, true);
        return val;
    }

    private enum Types {
        BOOLEAN("bool"), INTEGER("integer");

        private final String type;

        private Types(String type) {
            this.type = type;
        }

        public String getPropType() {
            return this.type;
        }
    }

}
