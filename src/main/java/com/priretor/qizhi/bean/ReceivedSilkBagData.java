/*
 * Serializable page holding a totalPage count and a baglist of SilkBagInfo entries.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class ReceivedSilkBagData implements Serializable {

    public int totalPage;
    public List<SilkBagInfo> baglist;
}
