package com.priretor.qizhi.view.studio;

import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioDetail;
import com.priretor.qizhi.view.IView;

public interface IStudioIntroductionView extends IView {

	void setStudioDetail(StudioDetail detail);

	void soundState(int soundState);

	/**
	 * Subscribe success carries the soundType that was sent, while apply success gets the whole
	 * response package.
	 */
	void onSubscribeSuccess(int soundType);

	void onApplySuccess(ResponsePackage pckg);

	void onSubscribeFailure(String msg);

	void onApplyFailure(String msg);

}
