/*
 * View contract that lists unclaimed silk bags and reports purchase outcomes.
 */
package com.priretor.qizhi.view.silkbag;

import com.priretor.qizhi.bean.BuySilkBagInfo;
import com.priretor.qizhi.bean.UnclaimedSilkBagInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ISilkBagView extends IView {

	void fillAdapter(List<UnclaimedSilkBagInfo> bagList);

	void buySuccess(int position, BuySilkBagInfo buyBagResult);

	/**
	 * Purchase errors and general errors arrive through separate callbacks.
	 */
	void buyError(String retMsg);

	void error(String errMsg);

}
