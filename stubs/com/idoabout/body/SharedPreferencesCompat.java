/*
 * Stand-in for the maker's preferences helper (not served by any registry).
 */
package com.idoabout.body;

import android.content.SharedPreferences;

public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
