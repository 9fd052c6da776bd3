/*
 * Crops a bitmap to a plain circle by calling the shared helper with no border. It has no
 * settings, so every instance is equal, and the class ID alone forms its hash and cache key.
 */
package com.zentalia.library.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆形图片：取居中的正方形，裁成内切圆，圆外透明。
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.zentalia.library.widget.glide.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A border of 0 fails the helper's border > 0 test, so only the circle is drawn. The
        // target size is not used.
        return GlideCircleBorderTransform.circle(pool, toTransform, 0, 0);
    }

    @Override
    public boolean equals(Object o) {
        // With no fields to compare, any two instances are interchangeable for Glide's caching.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
