/*
 * Fetches images over HTTP and caches their raw bytes as files in fixed directories on external
 * storage, with each file named from a hash of its URL. Each public entry point picks a directory
 * and a byte limit, then goes through openCachedStream or loadCacheEntry. Both use a cached file
 * when it exists. Otherwise downloadStream reads the whole response into memory, and
 * saveStreamToFile deletes the oldest files in the directory before writing the new one. When
 * storage is not mounted or a directory can't be made, openCachedStream downloads without caching
 * and loadCacheEntry returns null.
 */
package net.zalrino.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapCache {

    /**
     * Decodes through the expiring directory with a 1230848-byte limit, so files older than two
     * days are downloaded again. Any failure gives null.
     */
    static Bitmap loadBitmap(Context context, String url)
    {
        try
        {
            return decodeCachedBitmapDefault(context, url, getBitmapCacheDir(), 1230848, true, null);
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 68);
            return null;
        }
    }

    /**
     * Returns a stream over the image bytes, or null, and the caller owns the stream and must
     * close it. A null cacheDir skips the disk and downloads straight away. extraKey is appended
     * to the hashed name, so the same URL with different extraKey values maps to different files.
     */
    static InputStream openCachedStream(Context context, String url, String cacheDir, long maxSize, boolean expireCheck, String extraKey, AdEventListener listener)
    {
        try
        {
            String fileName = buildCacheFileName(url, extraKey);
            if (fileName == null)
            {
                return null;
            }
            if (cacheDir != null)
            {
                String filePath = cacheDir + fileName;
                File file = new File(filePath);
                InputStream stream;
                if (!file.exists())
                {
                    stream = downloadStream(context, url, listener);
                    if (stream != null)
                    {
                        saveStreamToFile(filePath, cacheDir, maxSize, stream);
                        // saveStreamToFile reads the stream to its end. reset rewinds the
                        // in-memory stream from downloadStream to its first byte, so the caller
                        // still gets every byte even when the save failed.
                        stream.reset();
                        return stream;
                    }
                    return null;
                }
                // cached files older than two days are fetched again
                if (expireCheck && System.currentTimeMillis() - file.lastModified() > 172800000)
                {
                    try
                    {
                        // The stale file is removed before the new download, so a failed download
                        // leaves no cached copy behind.
                        file.delete();
                    }
                    catch (Exception e)
                    {
                        AdLog.logErrorCode(e.getMessage(), 64);
                    }
                    stream = downloadStream(context, url, listener);
                    if (stream != null)
                    {
                        saveStreamToFile(filePath, cacheDir, maxSize, stream);
                        stream.reset();
                        return stream;
                    }
                    return null;
                }
                // The cached file is fresh, so it is served from disk with no network access.
                return openFileStream(filePath);
            }
            try
            {
                // With no cache directory, the download is returned without being stored.
                return downloadStream(context, url, listener);
            }
            catch (Exception e)
            {
                AdLog.logErrorCode(e.getMessage(), 53);
            }
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 42);
        }
        return null;
    }

    static InputStream openCachedStreamDefault(Context context, String url, String cacheDir, long maxSize, boolean expireCheck, AdEventListener listener)
    {
        return openCachedStream(context, url, cacheDir, maxSize, expireCheck, null, listener);
    }

    /**
     * Reads the whole HTTP response into memory and returns it as a ByteArrayInputStream, which
     * supports reset, so callers can read it a second time. Status 10 is reported before
     * connecting and 20 once the connection is open. An IOException also sends an error message to
     * the listener, and any failure returns null.
     */
    static InputStream downloadStream(Context context, String url, AdEventListener listener)
    {
        try
        {
            try
            {
                ListenerNotifier.notifyStatus(listener, 10, "连接服务器");
                InputStream stream = HttpConnector.getHttpInputStream(context, url);
                ListenerNotifier.notifyStatus(listener, 20, "获取数据");
                AdLog.logInfo("get data from network!");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // The loop stops at end of stream (-1) or on a zero-byte read.
                for (int count = stream.read(buffer, 0, buffer.length); count > 0; count = stream.read(buffer, 0, buffer.length))
                {
                    baos.write(buffer, 0, count);
                }
                InputStream result = new ByteArrayInputStream(baos.toByteArray());
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
                try
                {
                    baos.close();
                    return result;
                }
                catch (Exception e)
                {
                    return result;
                }
            }
            catch (IOException e)
            {
                ListenerNotifier.notifyMessage(listener, "网络异常");
                AdLog.logErrorCode(e.getMessage(), 38);
                return null;
            }
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 39);
            return null;
        }
    }

    /**
     * A missing or unreadable file makes the FileInputStream constructor throw, so the catch
     * returns null.
     */
    static InputStream openFileStream(String filePath)
    {
        InputStream is = null;
        try
        {
            is = new FileInputStream(filePath);
            if (is != null)
            {
                AdLog.logInfo("get bitmap from the temporary file cache");
            }
            else
            {
                AdLog.logWarning("get bitmap from the temporary file cache failed");
            }
            return is;
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 65);
            return null;
        }
    }

    /**
     * Directory for loadBitmap. It is null when storage is unavailable or the directory can't be
     * created.
     */
    private static String getBitmapCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/CD1D37A4A08F465A97D040CCD0FF7D1F/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 76);
        }
        return result;
    }

    /**
     * The file name is HashUtil.md5 of the trimmed URL, with the trimmed extraKey appended when
     * one is given. A null or blank URL gives null, which every caller treats as a failure.
     * Because trimming comes first, " a.png" and "a.png" share one file.
     */
    static String buildCacheFileName(String url, String extraKey)
    {
        if (url == null)
        {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.equals(""))
        {
            return null;
        }
        String result = HashUtil.md5(trimmed);
        if (extraKey != null)
        {
            extraKey = extraKey.trim();
            result = result + extraKey;
        }
        return result;
    }

    /**
     * Type 4 uses the primary directory with a 3145728-byte limit, and type 5 uses the secondary
     * one with a 10-byte limit. Any other type returns null.
     */
    static CacheResult loadBitmapByType(Context context, String url, int type)
    {
        switch (type)
        {
            case 4:
                return loadPrimaryEntry(context, url);
            case 5:
                return loadSecondaryEntry(context, url);
            default:
                return null;
        }
    }

    /**
     * Unlike openCachedStream, this has no expiry check and returns null when there is no
     * directory. A file that was already cached or was just saved gives found with only path set.
     * A failed save whose bytes still decode gives found with only bitmap set. Anything else
     * returns null.
     */
    private static CacheResult loadCacheEntry(Context context, String url, String cacheDir, long maxSize, String extraKey)
    {
        if (cacheDir == null)
        {
            return null;
        }
        try
        {
            String fileName = buildCacheFileName(url, extraKey);
            if (fileName == null)
            {
                return null;
            }
            String filePath = cacheDir + fileName;
            if (new File(filePath).exists())
            {
                CacheResult result = new CacheResult();
                result.found = true;
                result.path = filePath;
                return result;
            }
            // The listener is null here, so no progress is reported.
            InputStream stream = downloadStream(context, url, null);
            if (saveStreamToFile(filePath, cacheDir, maxSize, stream))
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
                CacheResult result = new CacheResult();
                result.found = true;
                result.path = filePath;
                return result;
            }
            // Rewinds after the failed save so the bytes can still be decoded. If the download
            // returned null, this call throws and the outer catch returns null.
            stream.reset();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try
            {
                stream.close();
            }
            catch (Exception e)
            {
            }
            if (bitmap != null)
            {
                CacheResult result = new CacheResult();
                result.found = true;
                result.bitmap = bitmap;
                return result;
            }
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // Deletes the oldest files until the directory no longer exceeds maxSize bytes.
    private static boolean trimCacheDir(String cacheDir, long maxSize)
    {
        File dir;
        File[] files;
        try
        {
            // Returns false when the directory is missing or can't be listed, and true at once
            // when it is empty.
            dir = new File(cacheDir);
            if (!dir.exists())
            {
                return false;
            }
            files = dir.listFiles();
            if (files.length == 0)
            {
                return true;
            }
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 79);
            return false;
        }
        long totalSize;
        File oldest = null;
        // Each pass sums the sizes in the current listing and finds its oldest file. While the sum
        // exceeds maxSize, the next pass deletes that file and lists again. Example: files of
        // 2000000 and 1500000 bytes against a 3145728-byte limit total 3500000, so the older one
        // is deleted, and the second pass sums 1500000 and stops.
        do
        {
            if (oldest != null)
            {
                try
                {
                    oldest.delete();
                    oldest = null;
                    files = dir.listFiles();
                }
                catch (Exception e)
                {
                    try
                    {
                        AdLog.logErrorCode(e.getMessage(), 50);
                    }
                    catch (Exception ex)
                    {
                        AdLog.logErrorCode(ex.getMessage(), 79);
                        return false;
                    }
                }
            }
            totalSize = 0;
            try
            {
                File[] currentFiles = files;
                int count = currentFiles.length;
                int index = 0;
                while (index < count)
                {
                    File file = currentFiles[index];
                    totalSize += file.length();
                    if (oldest == null)
                    {
                        oldest = file;
                    }
                    else if (file.lastModified() <= oldest.lastModified())
                    {
                        oldest = file;
                    }
                    index += 1;
                }
            }
            catch (Exception e)
            {
                try
                {
                    AdLog.logErrorCode(e.getMessage(), 52);
                }
                catch (Exception ex)
                {
                    AdLog.logErrorCode(ex.getMessage(), 79);
                    return false;
                }
            }
        }
        while (totalSize > maxSize);
        return true;
    }

    /**
     * Trimming runs first, so maxSize bounds only the files already present, and the new file is
     * added on top of them. The stream is read to its end, so callers must reset it before reading
     * again. Returns true only when a non-empty body was written; an empty body writes nothing and
     * returns false.
     */
    private static boolean saveStreamToFile(String filePath, String cacheDir, long maxSize, InputStream stream)
    {
        if (stream == null)
        {
            return false;
        }
        try
        {
            // A trim failure is only logged, and the write still goes ahead.
            trimCacheDir(cacheDir, maxSize);
        }
        catch (Exception e)
        {
            try
            {
                AdLog.logErrorCode(e.getMessage(), 67);
            }
            catch (Exception ex)
            {
                AdLog.logErrorCode(ex.getMessage(), 63);
                return false;
            }
        }
        FileOutputStream fos = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            for (int count = stream.read(buffer, 0, buffer.length); count > 0; count = stream.read(buffer, 0, buffer.length))
            {
                baos.write(buffer, 0, count);
            }
            byte[] result = baos.toByteArray();
            if (result != null)
            {
                if (result.length > 0)
                {
                    try
                    {
                        fos = new FileOutputStream(filePath);
                        fos.write(result, 0, result.length);
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            AdLog.logErrorCode(e.getMessage(), 54);
                            if (fos != null)
                            {
                                fos.close();
                            }
                            // A failed write closes the stream and deletes the partial file, so a
                            // truncated image is not later served as cached.
                            new File(filePath).delete();
                            return false;
                        }
                        catch (Exception ex)
                        {
                            AdLog.logErrorCode(ex.getMessage(), 63);
                            return false;
                        }
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 63);
            return false;
        }
        // The write succeeded. A failure to close is logged but still counts as saved.
        try
        {
            fos.close();
            return true;
        }
        catch (Exception ex)
        {
            try
            {
                AdLog.logErrorCode(ex.getMessage(), 41);
                return true;
            }
            catch (Exception ex2)
            {
                try
                {
                    AdLog.logErrorCode(ex2.getMessage(), 54);
                }
                catch (Exception ex3)
                {
                    AdLog.logErrorCode(ex3.getMessage(), 63);
                }
                return false;
            }
        }
    }

    /**
     * Uses its own directory with a 2097152-byte (2 MiB) limit and no expiry, so a cached file is
     * reused until trimming removes it.
     */
    static Bitmap loadNetworkBitmap(Context context, String url)
    {
        try
        {
            return decodeCachedBitmapDefault(context, url, getLargeCacheDir(), 2097152, false, null);
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 69);
            return null;
        }
    }

    /**
     * A null or blank URL returns null without any listener call. Code 90 is sent whenever a
     * stream was obtained, even if BitmapFactory returns null for bytes it can't decode. A null
     * stream sends the network error message instead.
     */
    private static Bitmap decodeCachedBitmap(Context context, String url, String cacheDir, long maxSize, boolean expireCheck, String extraKey, AdEventListener listener)
    {
        try
        {
            if (url != null)
            {
                String url2 = url.trim();
                if (!url2.equals(""))
                {
                    InputStream is = openCachedStream(context, url2, cacheDir, maxSize, expireCheck, extraKey, listener);
                    if (is != null)
                    {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        ListenerNotifier.notifyCodeAndMessage(listener, 90, "加载完成");
                        try
                        {
                            is.close();
                        }
                        catch (Exception e)
                        {
                            AdLog.logErrorCode(e.getMessage(), 44);
                        }
                        return bitmap;
                    }
                    ListenerNotifier.notifyMessage(listener, "网络异常");
                }
            }
        }
        catch (Exception e)
        {
            ListenerNotifier.notifyMessage(listener, "网络异常");
            AdLog.logErrorCode(e.getMessage(), 45);
            return null;
        }
        return null;
    }

    private static Bitmap decodeCachedBitmapDefault(Context context, String url, String cacheDir, long maxSize, boolean expireCheck,
            AdEventListener listener)
    {
        return decodeCachedBitmap(context, url, cacheDir, maxSize, expireCheck, null, listener);
    }

    /**
     * Same decode path, using a 3145728-byte (3 MiB) directory with no expiry and reporting
     * progress to the listener.
     */
    static Bitmap loadBitmapWithProgress(Context context, String url, AdEventListener listener)
    {
        try
        {
            return decodeCachedBitmap(context, url, getTileCacheDir(), 3145728, false, null, listener);
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 269);
            return null;
        }
    }

    /**
     * Directory for loadNetworkBitmap, or null when it is unavailable.
     */
    private static String getLargeCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/CBB27B6EF764459EAEEE877D9DA42B6D/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 46);
        }
        return result;
    }

    /**
     * Returns dirPath unchanged only when external storage is mounted and the directory exists or
     * was just created. Otherwise it returns null, and callers then skip the disk cache. File
     * names are appended directly to this path, so it must end with a slash.
     */
    private static String ensureDirectory(String dirPath)
    {
        try
        {
            if (isExternalStorageMounted())
            {
                File dir = new File(dirPath);
                if (!dir.exists())
                {
                    boolean created = dir.mkdirs();
                    if (created)
                    {
                        AdLog.logInfo("create temp bitmap dir successed");
                    }
                    else
                    {
                        AdLog.logInfo("create temp bitmap dir failed");
                        return null;
                    }
                }
                return dirPath;
            }
            return null;
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 48);
            return null;
        }
    }

    /**
     * Directory for openBitmapStream, or null when it is unavailable.
     */
    private static String getStreamCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/1BD3ACC63FA94E5B99B5479664B9CE69/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 47);
        }
        return result;
    }

    static CacheResult loadPrimaryEntry(Context context, String url)
    {
        try
        {
            return loadCacheEntry(context, url, getSmallCacheDir(), 3145728, null);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Directory for loadPrimaryEntry, or null when it is unavailable.
     */
    private static String getSmallCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/02ECC682A05F4E72AD0DA4C4C2FFC6D9/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 77);
        }
        return result;
    }

    static CacheResult loadSecondaryEntry(Context context, String url)
    {
        try
        {
            // With a 10-byte limit, each save first deletes the oldest files until at most 10
            // bytes remain. The directory therefore keeps little besides the file just written.
            return loadCacheEntry(context, url, getMapCacheDir(), 10, null);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the raw stream rather than a bitmap, using a 2 MiB directory with no expiry. The
     * caller must close the stream.
     */
    static InputStream openBitmapStream(Context context, String url)
    {
        try
        {
            return openCachedStreamDefault(context, url, getStreamCacheDir(), 2097152, false, null);
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 43);
            return null;
        }
    }

    /**
     * Directory for loadBitmapWithProgress, or null when it is unavailable.
     */
    private static String getTileCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/08AFFB08DEBE4CEEB49A1A8A75AE724E/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 78);
        }
        return result;
    }

    /**
     * Directory for loadSecondaryEntry, or null when it is unavailable.
     */
    private static String getMapCacheDir()
    {
        String result = null;
        try
        {
            result = ensureDirectory("/sdcard/mademicache/ditu/");
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 78);
        }
        return result;
    }

    private static boolean isExternalStorageMounted()
    {
        try
        {
            // Only MEDIA_MOUNTED counts. Read-only or absent storage returns false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch (Exception e)
        {
            AdLog.logErrorCode(e.getMessage(), 49);
            return false;
        }
    }
}
