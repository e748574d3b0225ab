/*
 * Marks the URL as requesting in the shared TaskStateStore for the length of a GET of url plus
 * params without the SDK User-Agent; finally clears the mark even if an exception propagates.
 */
package com.sydedor.AdPublisher;

import android.content.Context;

import com.qm.offernew.kd.HttpHelper;
import com.sydedor.AdPublisher.common.TaskStateStore;

/**
 * 读取url内容, 读取期间该url处于读取状态
 */
public class RequestClient {

    public String request(String url, String params, Context context) {
        TaskStateStore store = TaskStateStore.getInstance(context);
        store.setRequesting(url, true);
        try {
            return HttpHelper.request(url, params, false);
        } finally {
            store.setRequesting(url, false);
        }
    }
}
