/*
 * Opens one private preferences file, "app", when the process starts. It exposes static int and
 * boolean reads and writes over that file, so any screen can store scores and consent without
 * holding a Context.
 */
package com.dradaza.badbunnypianooffline;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** The application, and static storage over its SharedPreferences. */
public class App extends Application {

    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static methods work only after this has run; before that, preferences is still null.
        preferences = getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a read made
        // straight after sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
