package com.garvotor.epassbase.log;

import android.util.Log;

public class LogUtil {

    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void i(String msg) {
        Log.i("EpassSDK", msg);
    }

    public void d(String msg) {
        Log.d("EpassSDK", msg);
    }
}
