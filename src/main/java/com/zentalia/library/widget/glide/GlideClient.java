/*
 * Builds and starts one Glide image request from options gathered on GlideClient.Builder. Callers
 * chain setters on the Builder and call build(), which copies every option into a GlideClient,
 * then pass that object to the static loadImage. loadImage picks the decode type, then the model
 * (a non-empty url wins over the resource id), then scale and placeholder options, an optional
 * shape transform and listener, and last a target: either the ImageView or an ImageCall callback.
 * The four helper methods at the end act on Glide's request manager or memory cache for a Context,
 * and each returns at once on a null Context.
 */
package com.zentalia.library.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide封装类
 */
public class GlideClient {

    /**
     * 占位图片
     */
    private int placeHolderId;
    /**
     * 错误图片
     */
    private int errorHolderId;
    /**
     * 设置图片占位方式
     */
    private ImagePlaceholder imagePlaceholder;
    /**
     * 设置图片样式（拉伸）
     */
    private ImageScaleType imageScaleType;
    /**
     * 设置数据类型
     */
    private ImageDataType imageDataType;
    /**
     * 设置图片样式（形状）
     */
    private ImageShapeType imageShapeType;
    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 图片Id
     */
    private int imageId;
    /**
     * 上下文Content
     */
    private Context context;
    /**
     * 目标ImageView
     */
    private ImageView imageView;
    /**
     * 边框宽度
     */
    private float circleBorder;
    /**
     * 圆角大小
     */
    private int roundCorners;
    /**
     * 边框颜色
     */
    private String borderColor;
    /**
     * 图片加载监听
     */
    private RequestListener requestListener;
    /**
     * 图片加载返回结果
     */
    private ImageCall imageCall;

    /**
     * Copies each Builder field one by one, so later Builder calls do not change this client; a
     * new option needs a field here, a field in Builder and a copy line, or it keeps its default.
     */
    public GlideClient(Builder builder) {
        this.placeHolderId = builder.placeHolderId;
        this.errorHolderId = builder.errorHolderId;
        this.imagePlaceholder = builder.imagePlaceholder;
        this.imageScaleType = builder.imageScaleType;
        this.imageDataType = builder.imageDataType;
        this.imageShapeType = builder.imageShapeType;
        this.imageUrl = builder.imageUrl;
        this.imageId = builder.imageId;
        this.context = builder.context;
        this.imageView = builder.imageView;
        this.circleBorder = builder.circleBorder;
        this.roundCorners = builder.roundCorners;
        this.borderColor = builder.borderColor;
        this.requestListener = builder.requestListener;
        this.imageCall = builder.imageCall;
    }

    /**
     * 加载图片（url或资源id）
     *
     * @param glideClient
     */
    public static void loadImage(final GlideClient glideClient) {
        // A null client is ignored silently, but a null context throws before any Glide call,
        // because GlideApp.with needs a context to find its request manager.
        if (glideClient == null) {
            return;
        }
        if (glideClient.context == null) {
            throw new NullPointerException("Content不能为null");
        }
        // Not thrown: an empty url (a user without an avatar) still loads, so the view drops its
        // old image and shows the placeholder or error image instead.
        if (TextUtils.isEmpty(glideClient.imageUrl) && glideClient.imageId == 0) {
            new NullPointerException("图片资源不能为null");
        }

        // The request manager is scoped to this context, so requests started with an Activity
        // context follow that Activity's lifecycle.
        GlideRequests glideRequests = GlideApp.with(glideClient.context);
        // Stays null when neither a data type nor a callback is set; the model step below then
        // builds a default request through glideRequests.load.
        GlideRequest glideRequest = null;

        // The data type fixes the resource class the request decodes to. When it is null, a
        // callback request decodes to a Bitmap; otherwise the request is built by load() directly.
        if (glideClient.imageDataType != null) {
            switch (glideClient.imageDataType) {
                case Bitmap:
                    glideRequest = glideRequests.asBitmap();
                    break;
                case Drawable:
                    glideRequest = glideRequests.asDrawable();
                    break;
                case Gif:
                    glideRequest = glideRequests.asGif();
                    break;
                case File:
                    glideRequest = glideRequests.asFile();
                    break;
            }
        } else if (glideClient.imageCall != null) {
            glideRequest = glideRequests.asBitmap();
        }

        // Model choice: a url of null or "" falls back to imageId, otherwise the url is loaded and
        // imageId is ignored even when both are set.
        if (TextUtils.isEmpty(glideClient.imageUrl)) {
            if (glideRequest == null) {
                glideRequest = glideRequests.load(glideClient.imageId);
            } else {
                glideRequest.load(glideClient.imageId);
            }
        } else {
            if (glideRequest == null) {
                glideRequest = glideRequests.load(glideClient.imageUrl);
            } else {
                glideRequest.load(glideClient.imageUrl);
            }
        }

        //设置图片拉伸方式
        RequestOptions requestOptions = new RequestOptions();
        // Options start empty per call, so any scale or placeholder left null keeps Glide's
        // defaults.
        if (glideClient.imageScaleType != null) {
            switch (glideClient.imageScaleType) {
                case CENTERCROP:
                    requestOptions.centerCrop();
                    break;
                case FITCENTER:
                    requestOptions.fitCenter();
                    break;
                case CENTERINSIDE:
                    requestOptions.centerInside();
                    break;
                case CIRCLECROP:
                    // Circle crop here only applies when no shape type is set; with CIRCLECROP
                    // plus Round, for example, this step adds nothing and only the rounded-corner
                    // transform below shapes the image.
                    if (glideClient.imageShapeType == null) {
                        requestOptions.circleCrop();
                    }
                    break;
            }
        }
        //图片占位
        if (glideClient.imagePlaceholder != null) {
            // Unset holder ids stay 0 from the Builder; ERRORHOLER uses only errorHolderId,
            // PLACEHOLDER only placeHolderId, ALLHOLDER both.
            switch (glideClient.imagePlaceholder) {
                case ERRORHOLER:
                    requestOptions.error(glideClient.errorHolderId);
                    break;
                case PLACEHOLDER:
                    requestOptions.placeholder(glideClient.placeHolderId);
                    break;
                case ALLHOLDER:
                    requestOptions.placeholder(glideClient.placeHolderId).error(glideClient.errorHolderId);
                    break;
            }
        }
        // Scale and placeholder options go on before the shape step, so the shape transform is
        // added after them.
        glideRequest.apply(requestOptions);
        //设置图片边框形状
        if (glideClient.imageShapeType != null) {
            switch (glideClient.imageShapeType) {
                case Round:
                    glideRequest.transform(new GlideRoundTransform(glideClient.context, glideClient.roundCorners));
                    break;
                case Circle:
                    glideRequest.circleCrop();
                    break;
                case CircleBorder:
                    // borderColor must be a string Color.parseColor accepts, such as "#FF0000";
                    // any other value throws IllegalArgumentException here, before the request
                    // starts.
                    glideRequest.transform(new GlideCircleBorderTransform(
                            glideClient.circleBorder, Color.parseColor(glideClient.borderColor)));
                    break;
            }
        }
        // Glide calls the listener before the target; a listener returning true keeps the result
        // from reaching the ImageView or callback.
        if (glideClient.requestListener != null) {
            glideRequest.listener(glideClient.requestListener);
        }
        if (glideClient.imageCall != null) {
            // The target's resource type must match the decode type chosen at the top: Bitmap goes
            // to bitmapCall, Drawable to drawableCall, Gif to gifCall.
            if (glideClient.imageDataType != null) {
                switch (glideClient.imageDataType) {
                    case Bitmap:
                        glideRequest.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                glideClient.imageCall.bitmapCall(resource);
                            }
                        });
                        break;
                    case Drawable:
                        glideRequest.into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                glideClient.imageCall.drawableCall(resource);
                            }
                        });
                        break;
                    case Gif:
                        glideRequest.into(new SimpleTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                                glideClient.imageCall.gifCall(resource);
                            }
                        });
                        break;
                }
            } else {
                // With no data type, the request was built with asBitmap above, so a Bitmap target
                // matches and bitmapCall receives the result.
                glideRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        glideClient.imageCall.bitmapCall(resource);
                    }
                });
            }
        } else {
            //加载图片并设置目标ImageView
            glideRequest.into(glideClient.imageView);
        }
    }

    /**
     * 清除View的资源和请求，回收内存
     *
     * @param context
     * @param view
     */
    public static void clearSingleViewMemory(Context context, View view) {
        if (context == null) {
            return;
        }
        // Cancels any request bound to the view and frees the resource it holds, so the view no
        // longer shows the loaded image.
        GlideApp.with(context).clear(view);
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public static void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        // Drops Glide's in-memory cache for the whole app; Glide requires this call on the main
        // thread.
        GlideApp.get(context).clearMemory();
    }

    /**
     * 恢复请求状态
     *
     * @param context
     */
    public static void glideResumeRequests(Context context) {
        if (context == null) {
            return;
        }
        // Restarts requests paused by glidePauseRequests for the same context; call it after a
        // pause, for example when a list stops scrolling.
        GlideApp.with(context).resumeRequests();
    }

    /**
     * 暂停请求
     *
     * @param context
     */
    public static void glidePauseRequests(Context context) {
        if (context == null) {
            return;
        }
        // Pauses requests of this context's request manager until glideResumeRequests is called
        // with the same context.
        GlideApp.with(context).pauseRequests();
    }

    /**
     * 返回结果
     */
    public interface ImageCall {

        /**
         * 返回Bitmap
         *
         * @param result
         */
        void bitmapCall(Bitmap result);

        /**
         * 返回Drawable
         *
         * @param result
         */
        void drawableCall(Drawable result);

        /**
         * 返回Gif
         *
         * @param result
         */
        void gifCall(GifDrawable result);
    }

    /**
     * Collects options with chained setters that each return this; nothing is checked until
     * loadImage runs, so a missing context or bad color only fails there.
     */
    public static class Builder {

        /**
         * Unset ints stay 0 and unset objects null; loadImage treats a null enum as "apply nothing
         * for this option".
         */
        private int placeHolderId;
        private int errorHolderId;

        private String imageUrl;
        private ImagePlaceholder imagePlaceholder;
        private ImageScaleType imageScaleType;
        private ImageDataType imageDataType;
        private ImageShapeType imageShapeType;
        private Context context;
        private ImageView imageView;
        private int imageId;
        private String borderColor;
        private int roundCorners;
        private float circleBorder;
        private RequestListener requestListener;
        private ImageCall imageCall;

        public Builder() {

        }

        /**
         * 设置content
         *
         * @param context
         * @return
         */
        public Builder content(Context context) {
            // This setter stores the Context; loadImage throws when it was never called.
            this.context = context;
            return this;
        }

        /**
         * 设置图片资源占位图片
         *
         * @param resourceId 图片资源id
         * @return
         */
        public Builder placeHolderId(int resourceId) {
            this.placeHolderId = resourceId;
            return this;
        }

        /**
         * 设置图片资源错误图片
         *
         * @param resourceId 图片资源id
         * @return
         */
        public Builder errorHolderId(int resourceId) {
            this.errorHolderId = resourceId;
            return this;
        }

        /**
         * 设置图片拉伸方式
         *
         * @param scaleType
         * @return
         */
        public Builder imageScaleType(ImageScaleType scaleType) {
            this.imageScaleType = scaleType;
            return this;
        }

        /**
         * 设置图片占位方式
         *
         * @param imagePlaceholder
         * @return
         */
        public Builder imagePlaceholder(ImagePlaceholder imagePlaceholder) {
            this.imagePlaceholder = imagePlaceholder;
            return this;
        }

        /**
         * 设置图片显示的数据类型
         *
         * @param imageDataType
         * @return
         */
        public Builder imageDataType(ImageDataType imageDataType) {
            this.imageDataType = imageDataType;
            return this;
        }

        /**
         * 设置图片样式（形状）
         *
         * @param imageShapeType
         * @return
         */
        public Builder imageShapeType(ImageShapeType imageShapeType) {
            this.imageShapeType = imageShapeType;
            return this;
        }

        /**
         * 图片url
         *
         * @param imageUrl
         * @return
         */
        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 图片resourceId
         *
         * @param imageId
         * @return
         */
        public Builder imageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        /**
         * 设置目标Imageiew
         *
         * @param imageView
         * @return
         */
        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * 设置图片边缘角
         *
         * @param roundCorners
         * @return
         */
        public Builder roundCorners(int roundCorners) {
            this.roundCorners = roundCorners;
            return this;
        }


        /**
         * 设置边缘的宽度
         *
         * @param circleBorder
         * @return
         */
        public Builder circleBorder(float circleBorder) {
            this.circleBorder = circleBorder;
            return this;
        }

        /**
         * 设置边框的色值
         *
         * @param borderColor
         * @return
         */
        public Builder borderColor(String borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        /**
         * 设置图片加载状态
         *
         * @param requestListener
         * @return
         */
        public Builder requestListener(RequestListener requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        /**
         * 添加回调接口
         *
         * @param imageCall
         * @return
         */
        public Builder imageCall(ImageCall imageCall) {
            this.imageCall = imageCall;
            return this;
        }

        /**
         * 构建对象
         *
         * @return
         */
        public GlideClient build() {
            // Each build call makes a new GlideClient from the Builder's current values, so one
            // Builder can produce several clients.
            return new GlideClient(this);
        }
    }
}
