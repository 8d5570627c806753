package com.garvotor.epasswork.bean;

/**
 * 校验JWT的请求体 {"appId":…,"jwt":…}
 */
public class VerifyJwtRequest {
    public String appId;
    public String jwt;

    public VerifyJwtRequest(String appId, String jwt) {
        this.appId = appId;
        this.jwt = jwt;
    }
}
