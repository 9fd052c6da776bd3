/*
 * Callback contract for a silk-bag list request, handing the status, body and list view to the
 * implementation.
 */
package com.priretor.qizhi.biz.silkbag;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.silkbag.ISilkBagListView;

public interface ISilkBagListListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, ISilkBagListView view);

    @Override
    void onFailureListener(Exception exception);
}
