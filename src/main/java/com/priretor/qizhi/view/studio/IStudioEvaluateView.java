/*
 * View contract that is notified when an evaluation commit succeeds.
 */
package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.view.IView;

public interface IStudioEvaluateView extends IView {

	void notifyCommitSuccess();

}
