/*
 * View contract for a paged credit list: receives batches of CreditValueInfo, a total count, and a
 * signal that ends load-more.
 */
package com.priretor.qizhi.view.usercenterview;

import com.priretor.qizhi.bean.CreditValueInfo;
import com.priretor.qizhi.view.IView;

import java.util.List;

/**
 * Describe: 我的学分
 */
public interface ICreditValueView extends IView {
    void finishLoadMore();

    void fillAdapter(List<CreditValueInfo> infos);

    void setCreditCount(int count);
}
