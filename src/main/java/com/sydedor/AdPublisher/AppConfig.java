/*
 * Public setters fill appID, secretKey, ctx and clientUserID; the getters are package-private, so
 * only classes in this package, such as AppConnect, read them back. Fields left unset stay null.
 */
package com.sydedor.AdPublisher;

import android.content.Context;

/**
 * 应用的接入配置
 */
public class AppConfig {
    private String appID;
    private String secretKey;
    private Context ctx;
    private String clientUserID;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setClientUserID(String clientUserID) {
        this.clientUserID = clientUserID;
    }

    String getAppID() {
        return appID;
    }

    String getSecretKey() {
        return secretKey;
    }

    Context getCtx() {
        return ctx;
    }

    String getClientUserID() {
        return clientUserID;
    }
}
