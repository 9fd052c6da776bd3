/*
 * Serializable wrapper holding the baglist of UnclaimedSilkBagInfo entries.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class UnclaimedSilkBagData implements Serializable {
    public List<UnclaimedSilkBagInfo> baglist;
}
