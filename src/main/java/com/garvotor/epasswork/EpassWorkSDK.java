/*
 * Exposes one shared instance whose verifyJwt and getJwtString delegate to the JwtManager
 * singleton, and defines the Callback through which successful responses and error codes with
 * messages are returned to callers.
 */
package com.garvotor.epasswork;

import app.jwt.session.JwtManager;

import android.content.Context;

public class EpassWorkSDK {
    public final static EpassWorkSDK eaccount = new EpassWorkSDK();

    public static EpassWorkSDK Builder() {
        return eaccount;
    }

    /**
     * -校验jwt
     */
    public void verifyJwt(Context context, Callback callback) {
        JwtManager.getInstance().verifyJwt(context, callback);
    }

    /*
     * -获取jwt
     */
    public String getJwtString(Context context) {
        return JwtManager.getInstance().getJwtString(context);
    }

    public interface Callback {
        void onSuccess(Object response);

        void onCodeError(String err,String message);
    }
}
