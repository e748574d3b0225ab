package com.dc.wall.image;

import android.content.Context;

import java.io.File;

/**
 * One file per URL in the app's cache folder
 */
class DiskCacheImpl implements DiskCache {
    /**
     * Created on construction; the result of mkdirs is not checked.
     */
    private final File dir;

    DiskCacheImpl(Context context) {
        dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
    }

    @Override
    public File getFile(String url) {
        // The file name is the decimal hash code and may be negative, e.g. "-1234". URLs with
        // equal hashes share one file.
        return new File(dir, String.valueOf(url.hashCode()));
    }
}
