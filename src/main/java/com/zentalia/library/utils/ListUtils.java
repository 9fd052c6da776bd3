/*
 * Checks collections for emptiness, counting null as empty so callers need no separate null test.
 */
package com.zentalia.library.utils;

import java.util.Collection;

/**
 * 集合工具。
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * null 或没有元素。
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
