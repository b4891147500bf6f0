/*
 * Wraps the private shared preferences file "db", where MainActivity keeps the remember flag and
 * the birth date. Each call opens the file by name, and the setters write synchronously with
 * commit. Missing keys read as null for strings and false for booleans.
 */
package com.norvotec.chinesegender;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public String getString(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences("db", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public void setBoolean(Context context, String key, Boolean remember){
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = context.getSharedPreferences("db", Context.MODE_PRIVATE);

        editor = prefs.edit();
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        editor.putBoolean(key, remember);
        editor.commit();
    }

    public void setString(Context context, String key, String birthday){
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        prefs = context.getSharedPreferences("db", Context.MODE_PRIVATE);

        editor = prefs.edit();
        editor.putString(key, birthday);
        editor.commit();
    }

    public Boolean getBoolean(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences("db", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }


}
