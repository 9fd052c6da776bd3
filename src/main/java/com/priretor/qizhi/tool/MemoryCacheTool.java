/*
 * Keeps any object by string key in one process-wide ConcurrentHashMap, shared through a single
 * eagerly built instance.
 */
package com.priretor.qizhi.tool;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the app's life, by key.
 */
public class MemoryCacheTool {

    private static final MemoryCacheTool instance = new MemoryCacheTool();

    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static MemoryCacheTool getInstance() {
        return instance;
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so putting null removes the key instead of
        // throwing.
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public void clear() {
        cache.clear();
    }
}
