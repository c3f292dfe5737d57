/*
 * Runnable that passes its context, bitmap and path to ImageStore.saveBitmap, so the save can be
 * posted or run on another thread. Any exception is logged with a code rather than thrown.
 */
package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;

class BitmapSaveTask implements Runnable {
    private final Context context;
    private final Bitmap bitmap;
    private final String path;

    BitmapSaveTask(Context context, Bitmap bitmap, String path) {
        this.context = context;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            ImageStore.saveBitmap(context, bitmap, path);
        } catch (Exception e) {
            AdLog.logErrorCode(e.getMessage(), 266);
        }
    }
}
