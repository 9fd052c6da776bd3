/*
 * Paints a bitmap at its own size through a bitmap shader into a rounded rectangle for Glide. The
 * corners outside the curve stay transparent. The radius is turned into px once, from the given
 * dp. That px value, together with the class ID, gives equality, the hash and the disk-cache key.
 */
package com.zentalia.library.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角图片：保持原尺寸，四角按 radius（dp）裁成圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.zentalia.library.widget.glide.GlideRoundTransform";

    /** px */
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts with the passed context's display density, e.g. 8 dp at density 2.0 gives a
        // radius of 16 px.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the four cut corners stay transparent rather than opaque.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No matrix is set: source and result share their size, so shader pixel (x, y) lands on
        // result pixel (x, y).
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius on both axes gives circular corners. A radius larger than half a side is
        // clamped by Canvas to the rectangle.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // 4 bytes hold the float radius, so transforms with different radii get different cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
