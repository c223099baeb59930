/*
 * Login data from the preferences builder; it adds no methods of its own.
 */
package net.drarinix.app.android.dni.rt.builder;

import net.drarinix.app.android.dni.LoginData;

public interface PrefsData extends LoginData {
}
