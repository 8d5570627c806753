package com.garvotor.epassbase.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.sp.SPUtils;

import io.reactivex.observers.DefaultObserver;

/**
 * Decrypts the response with the stored key; a BaseObserver dispatches what is inside.
 */
public abstract class BaseEncryptObserver extends DefaultObserver<EncrypteData> {

    private final BaseObserver<Object> observer;

    public BaseEncryptObserver(Context context) {
        observer = new BaseObserver<Object>(context) {
            @Override
            public void onSuccess(Object data) {
                BaseEncryptObserver.this.onSuccess(data);
            }

            @Override
            public void onCodeError(String code, String message, Object data) {
                BaseEncryptObserver.this.onCodeError(code, message, data);
            }
        };
    }

    public abstract void onSuccess(Object data);

    public abstract void onCodeError(String code, String message, Object data);

    @Override
    public void onNext(EncrypteData encrypteData) {
        try {
            String key = (String) SPUtils.get(observer.context, "bambooclound_key_encrypt", "default");
            String json = EpassBaseSDK.Builder().decrypt(encrypteData.data, key);
            observer.onNext(JSON.parseObject(json, new TypeReference<BaseResponse<Object>>() {}));
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
