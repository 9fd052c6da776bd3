/*
 * Loads an image URL into an ImageView. When the image arrives, it sets the view's height so the
 * view matches the image's aspect ratio at the view's current width. The request listener does the
 * resizing, then leaves display to Glide.
 */
package com.zentalia.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 加载的辅助方法。
 */
public class GlideUtil {

    private GlideUtil() {
    }

    /**
     * 加载 url 到 imageView，图片宽度撑满控件，高度按图片宽高比调整；加载中和失败时显示 placeholder。
     */
    public static void loadIntoUseFitWidth(Context context, String url, int placeholder, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error placeholder.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // This is the width available for the image, without horizontal padding.
                        // It is 0 if the view has not been laid out yet, and then no resizing is
                        // done.
                        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        int drawableWidth = resource.getIntrinsicWidth();
                        int drawableHeight = resource.getIntrinsicHeight();
                        if (width > 0 && drawableWidth > 0 && drawableHeight > 0) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            if (params != null) {
                                // The inner height follows the image ratio, then vertical padding
                                // is added back. A 1000 px inner width and a 500 x 250 image give
                                // 500 px plus padding.
                                params.height = Math.round(width * (float) drawableHeight / drawableWidth)
                                        + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                imageView.setLayoutParams(params);
                            }
                        }
                        // Stretches the image to fill the view. When the height was adjusted, the
                        // view already has the image's ratio, so nothing is distorted.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // False lets Glide set the drawable on the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }
}
