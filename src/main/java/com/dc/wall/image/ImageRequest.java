/*
 * Pairs an image URL with the ImageView it is meant for, both fixed when the request is built.
 */
package com.dc.wall.image;

import android.widget.ImageView;

class ImageRequest {
    final String url;
    final ImageView imageView;

    ImageRequest(ImageLoader loader, String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
