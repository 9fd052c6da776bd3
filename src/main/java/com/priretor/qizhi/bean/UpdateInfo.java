package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The newest version and where to get it.
 */
public class UpdateInfo implements Serializable {
    String latest;
    String content;
    String url;

    public String getLatest() {
        return latest;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
