/*
 * Static helpers for string preferences and snackbars. The setter takes a preferences file name,
 * while the getter always reads Constant.PREFS_NAME, so a value is only read back when it was
 * written under that name.
 */
package com.company.hitachi.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.company.hitachi.constant.Constant;

public class Util {

    public static void setSharedPrefrenceValue(Context context, String prefsName, String key, String value) {
        // commit writes synchronously, so the value is stored before the call returns.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Reads key from Constant.PREFS_NAME; "" when it was never set.
     */
    public static String getSharedPrefrenceValue(Context context, String key) {
        return context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void showSnackbar(Activity activity, View view, String message) {
        // The activity argument is not used; Snackbar finds its parent from view.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
