package com.priretor.qizhi.bean;

import java.io.Serializable;

/**
 * The note shown before a consultation.
 */
public class ConsultNotice implements Serializable {
    String exp;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }
}
