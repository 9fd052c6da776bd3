/*
 * View contract that receives a silk bag's title, time and content as separate strings.
 */
package com.priretor.qizhi.view.silkbag;

import com.priretor.qizhi.view.IView;

public interface ISilkBagDetailView extends IView {

	void setSilkBagTitle(String title);

	void setSilkBagTime(String time);

	void setSilkBagContent(String content);

}
