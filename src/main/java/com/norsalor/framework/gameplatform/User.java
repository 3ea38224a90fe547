/*
 * Gives each install a stable random id. build reads the uuid from private preferences and, on the
 * first run, generates one and commits it. getUuid returns null until build has run.
 */
package com.norsalor.framework.gameplatform;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The game platform user: a uuid kept in the app's preferences, so it stays the same after a
 * restart.
 */
public class User {
    private static final String PREFERENCES = "game_platform_user";
    private static final String KEY_UUID = "uuid";

    /**
     * Marked transient so serializers that honor it, such as Gson, write only uuid.
     */
    transient Context mContext;
    String uuid;

    public User(Context context) {
        mContext = context;
    }

    public void build() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
    }

    public String getUuid() {
        return uuid;
    }
}
