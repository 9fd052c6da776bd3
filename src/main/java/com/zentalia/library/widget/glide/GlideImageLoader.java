/*
 * Static shortcuts that each start one Glide request for an ImageView with a fixed set of options.
 * The string overloads load a url with centerCrop and a cross-fade, and differ only in disk cache
 * strategy, an optional placeholder and, for the loadAdapterCircle overloads, a
 * GlideCircleTransform. The resource-id methods load a drawable resource directly, and clear
 * empties Glide's memory cache.
 */
package com.zentalia.library.widget.glide;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * glide 加载图片类
 */
public class GlideImageLoader {

    /**
     * 加载本地图片
     *
     * @param ctx
     * @param resourceId 资源id
     * @param img        目标imageview
     */
    public static void load(Context ctx, @DrawableRes int resourceId, ImageView img) {
        // Loads the resource with only a cross-fade, so the view's own scale type decides how it
        // is shown.
        Glide.with(ctx)
                .load(resourceId)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(img);

    }

    /**
     * 加载本地gif图片
     *
     * @param ctx
     * @param resourceId
     * @param img
     */
    public static void loadGif(Context ctx, @DrawableRes int resourceId, ImageView img) {
        // Glide's default drawable request decodes an animated GIF resource into a GifDrawable, so
        // no asGif call is needed for the view to animate.
        Glide.with(ctx)
                .load(resourceId)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // 第一个参数，为异常时的对象
                        // 第二个参数，为加载的模型
                        // 第三个参数，目标Target
                        // 第四个参数，是否是第一个资源
                        // 返回true时，不会通知Target
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .into(img);

    }

    /**
     * 加载网络图片
     *
     * @param ctx
     * @param link 资源连接
     * @param img  目标imageview
     */
    public static void load(Context ctx, String link, ImageView img) {

        // DiskCacheStrategy.ALL keeps both the original downloaded data and the transformed result
        // on disk, so a later load with other options can reuse the original.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options)
                .into(img);

    }

    /**
     * 加载网络图片
     *
     * @param ctx
     * @param link 资源连接
     * @param img  目标imageview
     */
    public static void glideLoad(Context ctx, String link, ImageView img) {

        // Unlike load, DiskCacheStrategy.RESOURCE keeps only the decoded, transformed result on
        // disk, so a request with different options must fetch the data again.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options)
                .into(img);

    }

    /**
     * 加载网络图片
     *
     * @param ctx
     * @param link           资源连接
     * @param img            目标imageview
     * @param placeerholerId 默认图
     */
    public static void glideLoad(Context ctx, String link, ImageView img, int placeerholerId) {

        // Same as the three-argument glideLoad, but the placeholder id is shown while the url
        // loads.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeerholerId).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options)
                .into(img);

    }

    /**
     * 加载网络图片
     *
     * @param ctx
     * @param link           资源连接
     * @param img            目标imageview
     * @param placeerholerId 默认图
     */
    public static void load(Context ctx, String link, ImageView img, int placeerholerId) {


        // Same as the three-argument load, with the placeholder shown while the url loads.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeerholerId).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options)
                .into(img);

    }

    /**
     * 加载列表网络图片
     *
     * @param ctx
     * @param link
     * @param img
     */
    public static void loadAdapterCircle(Context ctx, String link, int placeerholerId, ImageView img) {
        // The circle transform comes after centerCrop in the chain; the placeholder id comes
        // before the view in this overload's argument order.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeerholerId)
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(ctx));

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options).into(img);

    }

    /**
     * 加载列表网络图片
     *
     * @param ctx
     * @param link
     * @param img
     */
    public static void loadAdapterCircle(Context ctx, String link, ImageView img) {
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(ctx));

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options).into(img);

    }

    /**
     * 加载列表网络图片
     *
     * @param ctx
     * @param link
     * @param img
     */
    public static void loadAdapterCircle(Context ctx, String link, ImageView img, int placeerholerId) {
        // Same options as the first loadAdapterCircle overload, with the placeholder id taken as
        // the last argument.
        RequestOptions options = new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeerholerId)
                .transform(new GlideCircleTransform(ctx));

        Glide.with(ctx)
                .load(link)
                .transition(new DrawableTransitionOptions()
                        .crossFade())
                .apply(options).into(img);

    }

    public static void clear(Context ctx) {
        // Drops Glide's in-memory cache; Glide requires this call on the main thread.
        Glide.get(ctx).clearMemory();
    }
}
