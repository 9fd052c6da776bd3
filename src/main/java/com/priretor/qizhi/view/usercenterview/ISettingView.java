package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.bean.UpdateInfo;
import com.priretor.qizhi.view.IView;

public interface ISettingView extends IView {
    /**
     * Version result as a code plus the download URL.
     */
    void version(int code, String url);

    void loginOut(int code);

    int getPushState();

    void checkUpdate(UpdateInfo info);

}
