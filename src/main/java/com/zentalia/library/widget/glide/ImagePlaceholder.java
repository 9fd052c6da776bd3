/*
 * Three modes choosing which of the error and placeholder images apply.
 */
package com.zentalia.library.widget.glide;

/**
 * 占位方式：只用错误图、只用占位图、两者都用。
 */
public enum ImagePlaceholder {
    ERRORHOLER,
    PLACEHOLDER,
    ALLHOLDER
}
