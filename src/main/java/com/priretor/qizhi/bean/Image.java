/*
 * Serializable wrapper around one ImageOrigin, read or replaced through its getter and setter and
 * null until set.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class Image implements Serializable{
    ImageOrigin origin;

    public ImageOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(ImageOrigin origin) {
        this.origin = origin;
    }
}
