/*
 * Loads a bitmap from an image stored inside a zip raw resource, caching decoded bitmaps per
 * resource id and then per file name while enableCache is set. A lookup checks the cache first,
 * and only on a miss opens the resource, scans its entries in order and decodes the first match.
 */
package app.device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.logging.Logger;

public class ZipBitmapLoader {
    public static Map<Integer, Map<String, Bitmap>> resourceBitmapCache = new HashMap<>();
    /**
     * With this false no cache map is read or created, and every call reopens the zip.
     */
    public static boolean enableCache = true;

    public static Bitmap loadBitmapFromZip(final Context context, final int res, final String filename) {
        Map<String, Bitmap> bitmapCache = null;
        Bitmap bitmap = null;

        if (enableCache) {
            bitmapCache = resourceBitmapCache.get(res);
        }
        // A resource seen for the first time gets an empty per-file map registered before
        // decoding, so that map exists even if the entry is never found.
        if (bitmapCache != null) {
            bitmap = bitmapCache.get(filename);
        } else if (enableCache) {
            bitmapCache = new HashMap<>();
            resourceBitmapCache.put(res, bitmapCache);
        }

        if (bitmap == null) {
            InputStream inputStream = null;
            ZipInputStream zipStream = null;
            try {
                inputStream = context.getResources().openRawResource(res);
                zipStream = new ZipInputStream(inputStream);
                ZipEntry zipEntry = zipStream.getNextEntry();
                while (zipEntry != null) {
                    // search for the entry we want by filename...
                    if (zipEntry.getName().endsWith(filename)) {
                        break;
                    }
                    zipEntry = zipStream.getNextEntry();
                }
                if (zipEntry != null) {
                    // Reading from zipStream now yields only the current entry's bytes. A failed
                    // decode gives null, which is cached too but reads as a miss on the next call,
                    // so the zip is read again.
                    bitmap = BitmapFactory.decodeStream(zipStream);
                    if (enableCache) {
                        bitmapCache.put(filename, bitmap);
                    }
                }
            } catch (Exception ex) {
                Logger.logCrash(ex);
            } finally {
                try {
                    if (zipStream != null) {
                        zipStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return bitmap;
    }

}
