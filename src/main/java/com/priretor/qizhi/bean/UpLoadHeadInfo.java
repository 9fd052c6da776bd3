package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The address of an uploaded avatar.
 */
public class UpLoadHeadInfo implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
