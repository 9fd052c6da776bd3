/*
 * View contract for a submission form: hands over name, phone and content, then receives a success
 * signal or a message.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.view.IView;

public interface IComplaintProposalView extends IView {
    void postSuccess();

    String getName();

    String getPhone();

    String getContent();

    void showMsg(String msg);
}
