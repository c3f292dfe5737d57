/*
 * Result of a cache lookup: a decoded bitmap or a file path, with a found flag.
 */
package net.zalrino.android;

import android.graphics.Bitmap;

class CacheResult {
    Bitmap bitmap;
    String path;
    int sampleSize = 1;
    boolean found = false;
}
