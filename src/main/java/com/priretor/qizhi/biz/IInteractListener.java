/*
 * Adds an interaction callback overload that also receives the target view and which kind of
 * interaction the response answers.
 */
package com.priretor.qizhi.biz;

import com.priretor.qizhi.presenter.InteractPresenter;
import com.priretor.qizhi.view.IInteractView;

public interface IInteractListener extends IListener {

    void onSuccessListener(int statusCode, String requestResult, IInteractView iInteractView,
                              InteractPresenter.InteractType interactType);

}
