/*
 * Declares an empty utility class with no fields or methods.
 */
package com.talrevel.stock.live.utils;

public class ImageLoaderUtils {
}
