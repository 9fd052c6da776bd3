/*
 * Base contract, extended by each view interface here, that reports load outcomes.
 */
package com.priretor.qizhi.view;

public interface IView {

	void notifyLoadingSuccess();

	void notifyLoadingFailure(String err);
}
