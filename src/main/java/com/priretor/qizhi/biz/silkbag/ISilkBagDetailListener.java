/*
 * Callback contract for a silk-bag detail request, receiving the raw status and body together with
 * the detail view to update.
 */
package com.priretor.qizhi.biz.silkbag;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.silkbag.ISilkBagDetailView;

public interface ISilkBagDetailListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, ISilkBagDetailView view);

    @Override
    void onFailureListener(Exception exception);
}
