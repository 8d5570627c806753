package com.garvotor.epassbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("bambooclound_sp", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) return sp(context).getBoolean(key, (Boolean) defaultObject);
        return sp(context).getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        if (object instanceof Boolean) sp(context).edit().putBoolean(key, (Boolean) object).apply();
        else sp(context).edit().putString(key, (String) object).apply();
    }

    public static boolean isEncrytContent(Context context) {
        return (Boolean) get(context, "bambooclound_is_encrypt", false);
    }
}
