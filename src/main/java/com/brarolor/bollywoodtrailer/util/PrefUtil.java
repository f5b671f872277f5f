/*
 * Wraps one private SharedPreferences file and exposes four string values. Each is stored under
 * its own key and read back with an empty-string default when it was never written.
 */
package com.brarolor.bollywoodtrailer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the four settings fields that the splash fetches: the sign secret, the encrypted base
 * address, the request key and the announced version.
 */
public class PrefUtil {

    private static final String PREF_NAME = "bollywoodtrailer";

    SharedPreferences pref;

    public PrefUtil(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a get
     * right after a set already sees the new value.
     */
    void put(String name, String value) {
        pref.edit().putString(name, value).apply();
    }

    public void setSignData(String signData) {
        put("SignData", signData);
    }

    public String getSignData() {
        return pref.getString("SignData", "");
    }

    public void setDataL(String dataL) {
        put("DataL", dataL);
    }

    public String getDataL() {
        return pref.getString("DataL", "");
    }

    public void setMData(String mData) {
        put("MData", mData);
    }

    public String getMData() {
        return pref.getString("MData", "");
    }

    public void setVersion(String version) {
        put("Version", version);
    }

    public String getVersion() {
        return pref.getString("Version", "");
    }
}
