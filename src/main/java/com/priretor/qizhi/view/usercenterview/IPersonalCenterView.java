/*
 * View contract with a single callback that receives a head-image URL.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.view.IView;

public interface IPersonalCenterView extends IView {
    void setHeadImage(String url);
}
