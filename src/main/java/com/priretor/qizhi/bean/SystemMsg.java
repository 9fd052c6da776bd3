package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of system messages.
 */
public class SystemMsg implements Serializable {
    List<MsgInfo> data;

    public List<MsgInfo> getData() {
        return data;
    }
}
