// Stand-in for Tencent MMKV: its native library loads only on Android, not on the JVM Robolectric runs on; values go to SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;

    public static String initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        // Gives the fixed text "mmkv" in this stub, unlike MMKV, which returns the absolute path
        // of its storage directory under the app's files directory.
        return "mmkv";
    }

    public static MMKV defaultMMKV() { return new MMKV(); }

    private static SharedPreferences prefs() { return context.getSharedPreferences("mmkv", Context.MODE_PRIVATE); }

    public boolean encode(String key, boolean value) { return prefs().edit().putBoolean(key, value).commit(); }

    public boolean encode(String key, int value) { return prefs().edit().putInt(key, value).commit(); }

    public boolean encode(String key, String value) {
        return value == null ? prefs().edit().remove(key).commit() : prefs().edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }

    public boolean decodeBool(String key, boolean defaultValue) { return prefs().getBoolean(key, defaultValue); }

    public int decodeInt(String key, int defaultValue) { return prefs().getInt(key, defaultValue); }

    public String decodeString(String key) { return prefs().getString(key, null); }

    public void clearAll() { prefs().edit().clear().commit(); }
}
