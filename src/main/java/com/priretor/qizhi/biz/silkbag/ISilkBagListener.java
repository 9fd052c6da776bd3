/*
 * Callback contract for the silk-bag screen, with separate hooks for the page response and a
 * purchase response.
 */
package com.priretor.qizhi.biz.silkbag;

import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.silkbag.ISilkBagView;

public interface ISilkBagListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody,
                           ISilkBagView view);

    /**
     * Purchase results also carry the type and the UnclaimedSilkBagInfo given by the caller.
     */
    void onBuySuccessListener(int statusCode, String responseBody,
                              ISilkBagView view, int type, UnclaimedSilkBagInfo bagInfo);

    @Override
    void onFailureListener(Exception exception);
}
