package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The avatar address the server kept.
 */
public class HeadImageInfo implements Serializable {
    String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
