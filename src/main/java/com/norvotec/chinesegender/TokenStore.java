/*
 * Holds the FCM token for the whole process under key "token" in the private preferences file
 * "fcmdb". FcmInstanceIdService writes it on refresh, and MainActivity reads it before posting to
 * the server. getToken returns null until a token has been saved.
 */
package com.norvotec.chinesegender;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {

    private static TokenStore instance;
    private static Context appContext;

    static synchronized public TokenStore getInstance(Context context) {
        // The instance is built only once. Later calls ignore their context and keep the
        // application context of the first caller.
        if (appContext == null) {
            instance  = new TokenStore(context);
        }
        return instance;
    }

    private TokenStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public String getToken() {

        SharedPreferences prefs = appContext.getSharedPreferences("fcmdb", Context.MODE_PRIVATE);
        return prefs.getString("token", null);
    }

    public boolean saveToken(String token) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = appContext.getSharedPreferences("fcmdb", Context.MODE_PRIVATE);

        editor = prefs.edit();
        editor.putString("token", token);
        // apply writes to disk in the background, but getToken sees the new value at once; the
        // method returns true in every case.
        editor.apply();

        return true;
    }


}
