/*
 * View contract for a paged message list; the view holds the current page number, which callers
 * both read and set, and exposes its Context and ListView.
 */
package com.priretor.qizhi.view.usercenterview;

import android.content.Context;
import android.widget.ListView;

import com.priretor.qizhi.bean.MsgInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ISystemMsgView extends IView {

    Context getContext();

    int getPage();

    void setPage(int page);

    void noSystemData();

    void fillAdapter(List<MsgInfo> info);

    void read(MsgInfo info);

    void onFinish();

    ListView getListView();

    void showToast(String msg);

    void clean();
}
