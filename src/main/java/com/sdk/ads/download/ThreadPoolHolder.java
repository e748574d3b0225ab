/*
 * Lazily creates a single cached thread pool for callers to share; the getter is synchronized so
 * concurrent first calls get the same executor. A cached pool reuses idle threads and adds new
 * ones without limit.
 */
package com.sdk.ads.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHolder {
    private static ExecutorService executor = null;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
