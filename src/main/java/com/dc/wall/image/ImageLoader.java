/*
 * Puts images from URLs into ImageViews, trying a memory cache, then a file from the disk cache,
 * then an HTTP download saved to that file. display records which url each view wants, shows a
 * memory hit at once, and otherwise queues an ImageTask on a ten-thread pool. That task calls
 * loadBitmap, stores the result in memoryCache, and uses isViewCurrent to drop work for views that
 * have since been given another url.
 */
package com.dc.wall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache;
    /**
     * Maps each ImageView to its latest requested url; weak keys let views that are gone drop out,
     * and the synchronized wrapper lets pool threads read it while the UI thread writes.
     */
    private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
    private ExecutorService executor;

    public ImageLoader(Context context) {
        diskCache = new DiskCacheImpl(context);
        executor = Executors.newFixedThreadPool(10);
    }

    private Bitmap decodeFile(File f) {
        Bitmap bitmap = null;
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsIn, null, o);
            boundsIn.close();
            // scale down to about 48 px high, at least by 2
            final int IMAGE_HEIGHT = 48;
            // Subsampling factor from the bounds pass: a 200 px high image gives 200/48 = 4, a 60
            // px one gives 1, and anything under 48 px gives 0, which becomes 2.
            int scale = (int) (o.outHeight / (float) IMAGE_HEIGHT);
            scale = (scale <= 0) ? 2 : scale;
            o.inSampleSize = scale;
            o.inJustDecodeBounds = false;
            FileInputStream imageIn = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(imageIn, null, o);
            imageIn.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        File f = diskCache.getFile(url);
        if (f != null && f.exists()) {
			bitmap = decodeFile(f);
		}

        //from web
        if (bitmap == null) {
            InputStream in = null;
            OutputStream out = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                in = conn.getInputStream();
                // The download is written into the cache file first and then decoded from it, so
                // the next call finds it on disk.
                out = new FileOutputStream(f);
                copyStream(in, out);
                in.close();
                out.close();
                bitmap = decodeFile(f);
            } catch (Exception e) {
                // 下载不完整: 关闭流, 不留在磁盘缓存里
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
                f.delete();
            }

        }
        return bitmap;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b, 0, 1024)) != -1) {
            out.write(b, 0, read);
        }
    }


    private void submitLoad(String url, ImageView imageView) {
        ImageRequest p = new ImageRequest(this, url, imageView);
        executor.submit(new ImageTask(this, p));
    }

    public void display(String url, ImageView imageview,boolean first) {
        viewUrls.put(imageview, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
			imageview.setImageBitmap(bitmap);
		} else if (!first) {
			if(!"".equals(url)){
				submitLoad(url, imageview);
			}
		}
    }

    boolean isViewCurrent(ImageRequest imageToLoad) {
        String tag = (String) viewUrls.get(imageToLoad.imageView);
        // True when the view has no recorded url or its recorded url differs from this request,
        // meaning the request is stale.
        return !(tag != null && tag.equals(imageToLoad.url));
    }
}
