package com.garvotor.epassbase.bean;

import android.content.Context;

import io.reactivex.observers.DefaultObserver;

/**
 * onSuccess on code "200", else onCodeError; with no readable response, onCodeError with "-1".
 */
public abstract class BaseObserver<T> extends DefaultObserver<BaseResponse<T>> {

    protected final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data);

    public abstract void onCodeError(String code, String message, Object data);

    @Override
    public void onNext(BaseResponse<T> response) {
        if ("200".equals(response.code)) onSuccess(response.data);
        else onCodeError(response.code, response.message, response.data);
    }

    @Override
    public void onError(Throwable e) {
        onCodeError("-1", e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }
}
