/*
 * Serializable wrapper holding a single Image, which in turn wraps an ImageOrigin; the image is
 * null until set.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class IndexInfo implements Serializable{
    Image image;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
