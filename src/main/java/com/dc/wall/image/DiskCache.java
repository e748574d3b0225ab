package com.dc.wall.image;

import java.io.File;

/**
 * The same URL must always map to the same file, or cached images are not found again.
 */
interface DiskCache {
    /** The file that holds (or will hold) the image of this URL */
    File getFile(String url);
}
