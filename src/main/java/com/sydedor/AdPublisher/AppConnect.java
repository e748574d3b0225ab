/*
 * One shared instance: getInstance creates it on the first call and swaps in the new config on
 * every later call, so the latest config wins. ShowAdsOffers starts OffersActivity with the
 * config's app id, secret and user id as extras. close finishes whichever screen OffersActivity
 * last registered as current.
 */
package com.sydedor.AdPublisher;

import android.app.Activity;
import android.content.Intent;

/**
 * 入口: 打开、关闭积分墙页面
 */
public class AppConnect {
    private static AppConnect instance;
    private AppConfig config;

    private AppConnect(AppConfig config) {
        this.config = config;
    }

    public static synchronized AppConnect getInstance(AppConfig config) {
        if (instance == null) {
            instance = new AppConnect(config);
        } else {
            instance.config = config;
        }
        return instance;
    }

    public void ShowAdsOffers() {
        Intent intent = new Intent(config.getCtx(), OffersActivity.class);
        intent.putExtra(OffersActivity.EXTRA_APP_ID, config.getAppID());
        intent.putExtra(OffersActivity.EXTRA_SECRET, config.getSecretKey());
        intent.putExtra(OffersActivity.EXTRA_USER_ID, config.getClientUserID());
        // A context that is not an Activity, such as the Application, can only start an activity
        // in a new task.
        if (!(config.getCtx() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        config.getCtx().startActivity(intent);
    }

    public void close() {
        // Does nothing when no offers screen is open.
        if (OffersActivity.current != null) {
            OffersActivity.current.finish();
        }
    }
}
