/*
 * Stores strings and serializable objects on disk, one file per key, with an optional lifetime.
 * The public put methods turn values into bytes and pass them to write, which puts an 8-byte
 * deadline in front; the get methods go through read, which drops and deletes expired entries
 * before the bytes are decoded. A null value removes the key instead of storing it. write, read,
 * remove and clear are synchronized on the instance, so calls through it do not overlap.
 */
package com.melronix.yr.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件（应用缓存目录下的 ACache 目录），可设置保存时间。
 * 文件内容：8字节的过期时间（毫秒，0表示不过期）+ 数据。
 */
public class ACache {
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return getInstance(context);
    }

    public static synchronized ACache getInstance(Context context) {
        // 同一个缓存目录只用一个对象
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        // The instance is replaced only when the cache directory differs from the stored one;
        // otherwise every caller shares it and its lock.
        if (instance == null || !instance.cacheDir.equals(dir)) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            instance = new ACache(dir);
        }
        return instance;
    }

    /*
     * 字符串
     */
    public void put(String key, String value) {
        // -1 means no deadline, so strings put this way never expire.
        put(key, value, -1);
    }

    // saveTime：保存的秒数
    public void put(String key, String value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 没有或已过期时返回null
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * 对象
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.flush();
            // Objects are always stored without a deadline.
            write(key, baos.toByteArray(), -1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    /**
     * Returns null for a missing or expired entry and for any failure while deserializing,
     * including a class that cannot be found.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(data));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(ois);
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return fileOf(key).delete();
    }

    // 清除所有缓存
    public synchronized void clear() {
        // listFiles gives null when the directory is missing, which the check below covers.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void write(String key, byte[] data, int saveTime) throws IOException {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Example: saveTime 60 gives now plus 60000 ms; saveTime 0 or negative stores 0, which
        // read treats as never expiring. Multiplying by 1000L keeps the product in long range.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        DataOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a second put for a key replaces the
            // old entry.
            out = new DataOutputStream(new FileOutputStream(fileOf(key)));
            out.writeLong(deadline);
            out.write(data);
            out.flush();
        } finally {
            close(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long deadline = in.readLong();
            // The stream is closed before the file is deleted, then set to null so the finally
            // block does not close it again.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                close(in);
                in = null;
                file.delete();
                return null;
            }
            // The payload is everything after the 8-byte deadline; a file shorter than 8 bytes
            // already fails at readLong and yields null.
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    // key转成十六进制作为文件名
    private File fileOf(String key) {
        // Example: key ab becomes the UTF-8 bytes 0x61 0x62 and the file name 6162, so every key
        // maps to a plain file name and different keys to different names.
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : key.getBytes("UTF-8")) {
                name.append(String.format("%02x", b));
            }
        } catch (IOException e) {
            name.append(key.hashCode());
        }
        return new File(cacheDir, name.toString());
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
