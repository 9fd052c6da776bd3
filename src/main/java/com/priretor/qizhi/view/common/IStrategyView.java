/*
 * View contract that is called back with a single Strategy to display.
 */
package com.priretor.qizhi.view.common;

import com.priretor.qizhi.bean.Strategy;
import com.priretor.qizhi.view.IView;

public interface IStrategyView extends IView {
	void callbackShowStrategy(Strategy strategy);
}
