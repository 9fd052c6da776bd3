/*
 * Four tags naming the form an image request decodes into.
 */
package com.zentalia.library.widget.glide;

/**
 * 图片请求解码成的数据类型（GlideClient 据此选 asBitmap/asDrawable/asGif/asFile）。
 */
public enum ImageDataType {
    Bitmap,
    Drawable,
    Gif,
    File
}
