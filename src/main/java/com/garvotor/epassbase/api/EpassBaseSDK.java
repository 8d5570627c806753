package com.garvotor.epassbase.api;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.garvotor.epassbase.sp.SPUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class EpassBaseSDK {

    public final static EpassBaseSDK base = new EpassBaseSDK();

    public static EpassBaseSDK Builder() {
        return base;
    }

    public Object getAPi(Context context, Class<?> service) {
        return new Retrofit.Builder()
                .baseUrl((String) SPUtils.get(context, "bambooclound_base_url", "default"))
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    public String encryt(String content, String key) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String content, String key) {
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private byte[] aes(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
