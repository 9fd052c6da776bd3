package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The disclaimer text (the server names the title "titel").
 */
public class DisclaimerInfo implements Serializable {
    String titel;
    String content;

    public String getTitel() {
        return titel;
    }

    public String getContent() {
        return content;
    }
}
