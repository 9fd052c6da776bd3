/*
 * Holds the address of an image's original file, readable and settable through its accessors.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * An image's original file.
 */
public class ImageOrigin implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
