/*
 * A string cache stored as files, shared per name through a static registry. get creates the
 * folder and instance once per cache name. put writes "<expiry millis> <value>" to a file named
 * after the key's hash, with expiry 0 meaning forever. getAsString parses that header and deletes
 * the file once it has expired. Reads and writes on one instance are synchronized, so a reader
 * never sees a half-written file from the same process.
 */
package com.obtalor.baseutils.utils;

import com.obtalor.baseutils.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache: one folder per cache name under the app's cache dir, one file per key.
 * A value put with a lifetime (seconds) reads back as null once it has expired.
 */
public class ACache {

    /**
     * One instance per name, so every caller of the same name synchronizes on the same object.
     */
    private static final Map<String, ACache> CACHES = new HashMap<>();
    /**
     * The first space in a file ends the expiry header; values may contain spaces of their own.
     */
    private static final char SEPARATOR = ' ';

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(String cacheName) {
        ACache cache = CACHES.get(cacheName);
        if (cache == null) {
            File dir = new File(BaseApplication.getInstance().getCacheDir(), cacheName);
            dir.mkdirs();
            cache = new ACache(dir);
            CACHES.put(cacheName, cache);
        }
        return cache;
    }

    private File file(String key) {
        // Keys map to file names through String.hashCode, so any characters are allowed in a key.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        write(key, "0" + SEPARATOR + value);
    }

    public void put(String key, String value, int saveTime) {
        // The 1000L makes the product a long: a saveTime of 60 at time 1,000,000 ms gives an
        // expiry of 1,060,000 ms.
        long expires = System.currentTimeMillis() + saveTime * 1000L;
        write(key, expires + "" + SEPARATOR + value);
    }

    private synchronized void write(String key, String content) {
        // Recreates the folder in case the cache dir was cleared after get created it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored or the value has expired.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads the whole file into a buffer of its length, looping because one read may
            // return fewer bytes.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Content without a separator, or with a non-numeric header, reads as null rather than
        // failing.
        int index = content.indexOf(SEPARATOR);
        if (index < 0) {
            return null;
        }
        long expires;
        try {
            expires = Long.parseLong(content.substring(0, index));
        } catch (NumberFormatException e) {
            return null;
        }
        // An expired entry is deleted on this read, so later reads take the file-missing path.
        if (expires != 0 && System.currentTimeMillis() > expires) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    public synchronized boolean remove(String key) {
        // False when no file exists for the key.
        return file(key).delete();
    }
}
