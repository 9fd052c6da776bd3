/*
 * Main-page callback, not tied to IListener, that hands the response to an INewsMainView.
 */
package com.priretor.qizhi.biz;

import com.priretor.qizhi.view.INewsMainView;

public interface INewMainListener {
    void onSuccessListener(int statusCode, String requestResult, INewsMainView iWealthSkillView);
    void onFailureListener(Exception exception);
}
