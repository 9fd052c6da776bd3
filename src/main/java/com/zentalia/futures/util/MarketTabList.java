/*
 * Turns a list of market contracts into a list of strings, either full records joined by SEPARATOR
 * or bare contract ids. Both methods return null both for an empty input and for a single-item
 * input, so a caller has to treat null as "nothing to list" in both cases.
 */
package com.zentalia.futures.util;

import com.zentalia.futures.model.market.listener.IMarketContractBeanListener;
import com.zentalia.futures.model.market.listener.IMarketContractListener;
import com.zentalia.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketTabList {
    /**
     * Delimiter placed between the four fields of each record. Splitting a record on it gives back
     * id, symbol, type and name, as long as no field itself contains "&&&".
     */
    public static final String SEPARATOR = "&&&";

    /**
     * 把每个合约的 id、代码、类型和名称用分隔符拼成一项；列表为空或只有一项时返回 null
     *
     * @param dataBeanList DataBean 相关集合
     */
    public static ArrayList<String> getContractBeanList(final List<? extends IMarketContractBeanListener> dataBeanList) {
        ArrayList<String> tempList = new ArrayList<>();
        if (ListUtils.isEmpty(dataBeanList))
            return null;
        for (IMarketContractBeanListener listener : dataBeanList) {
            StringBuilder b = new StringBuilder();
            // Fields are appended in the fixed order id, symbol, future type, name. A contract
            // with getters returning a, b, c, d becomes "a&&&b&&&c&&&d", and a null getter result
            // is appended as the text "null".
            b.append(listener.getContractId()).
                    append(SEPARATOR).
                    append(listener.getSymbol()).
                    append(SEPARATOR).
                    append(listener.getFutureType()).
                    append(SEPARATOR).
                    append(listener.getContractName());
            tempList.add(b.toString());
        }
        // The one-item list has already been built at this point, and it is thrown away rather
        // than returned.
        if (tempList.size() == 1) {
            return null;
        }
        return tempList;
    }

    /**
     * 取出各合约的 id；列表为空或只有一项时返回 null
     */
    public static ArrayList<String> getContractList(final List<? extends IMarketContractListener> contractBeanList) {
        ArrayList<String> tempList = new ArrayList<>();
        if (ListUtils.isEmpty(contractBeanList))
            return null;

        for (IMarketContractListener t : contractBeanList) {
            // Ids are added in input order, and duplicates are kept as separate entries.
            tempList.add(t.getContractId());
        }
        if (tempList.size() == 1) {
            return null;
        }
        return tempList;
    }
}
