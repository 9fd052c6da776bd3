/*
 * Shows a teacher's answered questions in a pull-to-refresh list, paged through a
 * TeacherInfoPresenter set to the reply type for the teacher id taken from the arguments. The view
 * tree is inflated once and kept in mView, so later onCreateView calls return the same tree with
 * its list and presenter state. Each full reload, on resume or on pull-down, first runs refresh()
 * to drop the adapter and set presenter.replyPage back to 1, then asks for the list; load-more
 * asks for the following page. Results come back through setReplyList, which builds or extends the
 * adapter.
 */
package com.priretor.qizhi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.TeacherInfoData;
import com.priretor.qizhi.presenter.studio.TeacherInfoPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.vip.VIPConsultTeacherActivity;
import com.priretor.qizhi.ui.adapter.NewReplyQuestionAdapter;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

import java.util.List;

public class ReplyFragment extends BaseFragment implements ITeacherInfoView {


    ListView reply_listview;
    BGARefreshLayout bgaRefreshLayout;
    View mView;
    TeacherInfoPresenter presenter;
    NewReplyQuestionAdapter newReplyQuestionAdapter;


    /**
     * Stores the teacher id under "id", which onCreateView reads back, so instances need to be
     * made here.
     */
    public static ReplyFragment instance(int id) {
        ReplyFragment fragment = new ReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first call. initView runs before presenter is assigned, which
        // works because the refresh delegate reads presenter only when a gesture fires.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_reply, null);
            int teacherId = getArguments().getInt("id");
            initView();
            presenter = new TeacherInfoPresenter(getContext(), this);
            presenter.type = TeacherInfoPresenter.reply_type;
            presenter.teacherId = teacherId;
        }

        return mView;
    }

    void initView() {
        reply_listview = (ListView) mView.findViewById(R.id.reply_listview);
        bgaRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.refreshLayout);
        bgaRefreshLayout.setPullDownRefreshEnable(true);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        // Pull-down resets paging and reloads the first page. Load-more requests the next page and
        // returns true so the indicator stays up until finishLoadMore ends it.
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                refresh();
                presenter.getAskList(false);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                presenter.getAskList(true);
                return true;
            }
        });
    }

    @Override
    public void setConsultCount(int count) {
        // The count goes to the parent while attached: the VipConsultTeacherFragment it is nested
        // in, or else the VIPConsultTeacherActivity that holds it.
        if (getActivity() == null) return;
        if (getParentFragment() == null) {
            if (getActivity() instanceof VIPConsultTeacherActivity) ((VIPConsultTeacherActivity) getActivity()).setConsultCount(count);
            return;
        }
        ((VipConsultTeacherFragment) getParentFragment()).setConsultCount(count);
    }

    @Override
    public void setHead(String url) {


    }

    @Override
    public void setIntro(String content) {


    }

    @Override
    public void setUnReplyList(List<TeacherInfoData.AsklistBean> unReplyList) {

    }

    @Override
    public void setReplyList(List<TeacherInfoData.AsklistBean> replyList) {


        // A null or empty page leaves replyPage as it is, so the next load-more asks for the same
        // page again.
        if (replyList == null || replyList.isEmpty()) return;

        // replyPage moves once per non-empty page: refresh sets it to 1, and after one page
        // arrives it reads 2.
        presenter.replyPage++;

        // The first page after a reset creates the adapter; later pages are appended through
        // addList.
        if (newReplyQuestionAdapter == null) {
            newReplyQuestionAdapter = new NewReplyQuestionAdapter(getContext(), replyList, true);
            reply_listview.setAdapter(newReplyQuestionAdapter);
        } else {
            newReplyQuestionAdapter.addList(replyList);
        }

    }

    @Override
    public void finishLoadMore(int type) {
        // Ends the load-more indicator left running by the delegate.
        bgaRefreshLayout.endLoadingMore();


    }

    @Override
    public void showTip(String tip) {

        if (getActivity() == null) return;

        // Skipped while detached, since the toast needs the activity; the tip passes through
        // StringUtil.formatNull first.
        Util.toast(getActivity(), StringUtil.formatNull(tip));
    }

    @Override
    public void notifyLoadingFailure(String why) {


    }

    @Override
    public void notifyLoadingSuccess() {


    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the shown list and loads from the first page again.
        refresh();
        presenter.getAskList(false);
    }

    /**
     * Clears the adapter's list and detaches it, so the next setReplyList builds a new adapter
     * from scratch.
     */
    void refresh() {

        if (newReplyQuestionAdapter != null) {
            newReplyQuestionAdapter.getList().clear();
            reply_listview.setAdapter(null);
            newReplyQuestionAdapter = null;
        }

        presenter.replyPage = 1;

    }

    @Override
    public void endRefresh() {

        // Any exception from ending the refresh animation is dropped, so this callback never
        // throws.
        try {
            bgaRefreshLayout.endRefreshing();
        } catch (Exception e) {

        }


    }


}
