/*
 * Four scale modes a caller can pick for fitting an image.
 */
package com.zentalia.library.widget.glide;

/**
 * 图片拉伸方式。
 */
public enum ImageScaleType {
    CENTERCROP,
    FITCENTER,
    CENTERINSIDE,
    CIRCLECROP
}
