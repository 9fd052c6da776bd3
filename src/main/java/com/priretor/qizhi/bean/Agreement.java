/*
 * Holds an agreement's title and body text, read-only once filled, since only getters exist.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The agreement text.
 */
public class Agreement implements Serializable {
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
