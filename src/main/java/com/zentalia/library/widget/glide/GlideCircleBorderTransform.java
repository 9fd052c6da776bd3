/*
 * Cuts the centred square of a bitmap into a circle for Glide and can stroke a coloured ring just
 * inside its edge. The transform hook passes its own settings to the static circle helper.
 * GlideCircleTransform in this package calls the same helper with a border of zero. equals,
 * hashCode and the disk-cache key each combine the class ID, the border width in pixels and the
 * colour. So two instances with the same settings share cached results.
 */
package com.zentalia.library.widget.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 带边框的圆形图片：居中正方形裁成圆，外圈画 borderWidth（dp）宽、borderColor 色的圆环。
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    /**
     * Feeds both hashCode and the disk-cache key, so changing it changes every cache key this
     * transform produces.
     */
    private static final String ID = "com.zentalia.library.widget.glide.GlideCircleBorderTransform";

    /** px */
    private final float borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(float borderWidth, int borderColor) {
        // The width is turned from dp into px with the system display density, e.g. 2 dp at
        // density 3.0 gives 6 px. The px value is what equality and the cache key use.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the result's side is always the shorter side of the
        // source.
        return circle(pool, toTransform, borderWidth, borderColor);
    }

    /** 居中正方形裁圆；border 大于 0 时沿圆周内侧画边框。 */
    static Bitmap circle(BitmapPool pool, Bitmap source, float border, int borderColor) {
        // Example: a 300x200 source gives size 200, so the result is 200x200 whatever the target
        // size.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha, so the corners outside the drawn circle can stay
        // transparent.
        result.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader by half the excess on each axis so the square is centred. For 300x200
        // the shift is (-50, 0), so the shader samples columns 50 to 249.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        // The circle is inscribed in the square: centre and radius are all size / 2.
        canvas.drawCircle(r, r, r, paint);
        // A border of 0 or less skips the ring, which is how the plain circle transform draws
        // without one.
        if (border > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(border);
            ring.setColor(borderColor);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the bitmap. Example: size 200 and border 6 give r = 100, a path
            // radius of 97, and a ring covering radii 94 to 100.
            canvas.drawCircle(r, r, r - border / 2f, ring);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) o).borderWidth == borderWidth
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // 8 bytes hold the float width (4) followed by the int colour (4).
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
