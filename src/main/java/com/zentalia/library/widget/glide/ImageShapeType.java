/*
 * Three shape values a caller can ask for on a loaded image.
 */
package com.zentalia.library.widget.glide;

/**
 * 图片形状：圆角、圆形、带边框的圆形。
 */
public enum ImageShapeType {
    Round,
    Circle,
    CircleBorder
}
