package com.garvotor.epasswork.bean;

public class JwtDecodeData {
    public String iss, sub, aud;
    public Long exp, iat;
}
