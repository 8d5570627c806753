package com.garvotor.epassbase.bean;

public class BaseResponse<T> {
    public String code;
    public String message;
    public T data;
}
