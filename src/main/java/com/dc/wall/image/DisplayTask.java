package com.dc.wall.image;

import android.graphics.Bitmap;

/**
 * Sets the bitmap on the UI thread, if the view still wants that URL
 */
class DisplayTask implements Runnable {
    /**
     * The task keeps the view through the request until it runs.
     */
    final ImageLoader loader;
    final Bitmap bitmap;
    final ImageRequest request;

    DisplayTask(ImageLoader loader, Bitmap bitmap, ImageRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public void run() {
        if (loader.isViewCurrent(request)) {
            return;
        }
        // The view comes from the request, not from the current state of the loader.
        request.imageView.setImageBitmap(bitmap);
    }
}
