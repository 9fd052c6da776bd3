/*
 * View contract with a single callback that receives a DisclaimerInfo to display.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.bean.DisclaimerInfo;
import com.priretor.qizhi.view.IView;

/**
 * 声明
 */
public interface IDisclaimerView extends IView {
    void setInfo(DisclaimerInfo info);
}
