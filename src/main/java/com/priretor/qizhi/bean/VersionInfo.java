package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The download address of the app.
 */
public class VersionInfo implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
