/*
 * Chooses storage locations and handles paths and file contents: a cache directory that falls back
 * to internal storage, a timestamped image path on shared external storage, the last segment of a
 * path, and a file's bytes as Base64.
 */
package com.zentalia.library.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件与目录。
 */
public class FileUtils {

    /** 图片保存目录（外部存储下） */
    private static final String IMAGE_DIR = "zentalia" + File.separator + "image";

    private FileUtils() {
    }

    /**
     * 缓存目录：外部存储可用时用应用的外部缓存目录，否则用内部缓存目录。
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null, so the internal cache is the final fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * 新图片文件的路径（外部存储 zentalia/image/IMG_时间.jpg，目录会建好）；外部存储不可用时为空串。
     */
    public static String createImgPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
        // Only the directory is created, not the file. A failed mkdirs returns the same empty
        // string as missing storage.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // Milliseconds in the name keep paths from different milliseconds apart. Two calls in the
        // same millisecond get the same path.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 路径里的文件名（最后一个分隔符之后的部分）。
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        // With a trailing separator the result is empty. With no separator the whole path is
        // returned.
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * 文件内容的 Base64（标准字母表，不换行）。
     */
    public static String encodeBase64File(String path) throws IOException {
        // A missing file throws before the try, so there is no stream to close. Once the stream is
        // open, finally closes it even if reading fails.
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
