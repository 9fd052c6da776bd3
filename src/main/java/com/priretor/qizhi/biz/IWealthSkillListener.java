/*
 * Adds a success overload typed to IWealthSkillView alongside the inherited Object-view methods.
 */
package com.priretor.qizhi.biz;

import com.priretor.qizhi.view.IWealthSkillView;

public interface IWealthSkillListener extends IListener {
    void onSuccessListener(int statusCode, String requestResult, IWealthSkillView iWealthSkillView);
    void onFailureListener(Exception exception);
}
