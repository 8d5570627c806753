package com.garvotor.epasswork;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvotor.epassbase.sp.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyExample {

    @Test
    public void run() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "bambooclound_base_url", System.getProperty("baseUrl"));
        SPUtils.put(app, "bambooclound_app_id", System.getProperty("appId"));
        SPUtils.put(app, "bambooclound_jwt", System.getProperty("jwt"));
        if (System.getProperty("aesKey") != null) {
            SPUtils.put(app, "bambooclound_is_encrypt", true);
            SPUtils.put(app, "bambooclound_key_encrypt", System.getProperty("aesKey"));
        }
        System.out.println("jwt: " + EpassWorkSDK.Builder().getJwtString(app));
        System.out.println("verify: " + verify(app));
    }

    static String verify(Context app) throws InterruptedException {
        String[] result = new String[1];
        EpassWorkSDK.Builder().verifyJwt(app, new EpassWorkSDK.Callback() {
            @Override
            public void onSuccess(Object response) {
                result[0] = "success " + response;
            }

            @Override
            public void onCodeError(String err, String message) {
                result[0] = err + " " + message;
            }
        });
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
