package com.priretor.qizhi.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * The update times of the open/close pushes whose dialog was already shown, so each shows once.
 */
public class OpenScreenCacheTool {

    private static final List<String> list = new ArrayList<>();

    public static synchronized void add(String key) {
        if (!list.contains(key)) list.add(key);
    }

    public static synchronized boolean contains(String key) {
        return list.contains(key);
    }

    public static synchronized List<String> getList() {
        return new ArrayList<>(list);
    }
}
