/*
 * Runs on the loader's pool: it skips requests whose view now wants another url, loads the bitmap,
 * and caches it in memory even if the view has moved on. It then checks again before posting a
 * DisplayTask to the UI thread of the view's Activity.
 */
package com.dc.wall.image;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Image loading thread
 *
 */
class ImageTask implements Runnable {
    ImageRequest request;
	final ImageLoader loader; 
	
	
	
	ImageTask(ImageLoader imageLoader, ImageRequest p) {
		loader=imageLoader;
        request = p;
    }

    @Override
    public void run() {
        if(loader.isViewCurrent(request)) {
			return;
		}
        Bitmap bmp = loader.loadBitmap(request.url);
        if (bmp == null) {
			return;
		}
        loader.memoryCache.put(request.url, bmp);
        if(loader.isViewCurrent(request)) {
			return;
		}
        DisplayTask task = new DisplayTask(loader, bmp, request);
        Activity activity = (Activity) request.imageView.getContext();
        activity.runOnUiThread(task);
    }
}
