/*
 * View contract that receives one QuantitativeStrategyInfo to display, plus a tip message.
 */
package com.priretor.qizhi.view.vip;

import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.view.IView;

public interface IQuantitativeDetaiView extends IView {

    void setDatat(QuantitativeStrategyInfo info);

    void showTip(String msg);

}
