/*
 * Lists a teacher's unreplied questions with pull-down refresh and paging. When the view is first
 * created, the presenter gets the teacher id from the "instance" arguments and the unreplied type.
 * Each resume or pull-down clears the list and resets the page counter to 1 before asking for the
 * first page; loading more asks for the next one. Every non-empty result moves the counter forward
 * and adds its rows. finishLoadMore and endRefresh stop the layout's indicators when called.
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
import com.priretor.qizhi.ui.adapter.NewReplyQuestionAdapter;
import com.priretor.qizhi.view.studio.ITeacherInfoView;

import java.util.List;

/**
 * 未解答问题
 */
public class UnReplyFragment extends BaseFragment implements ITeacherInfoView {

    ListView unReply_listview;

    View mView;

    NewReplyQuestionAdapter newUnReplyQuestionAdapter;

    TeacherInfoPresenter presenter;

    public static UnReplyFragment instance(int id){
        UnReplyFragment fragment = new UnReplyFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        fragment.setArguments(bundle);

        return fragment;
    }

    BGARefreshLayout bgaRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the presenter built only once; later calls return the same
        // view.
        if(mView==null) {
            mView = inflater.inflate(R.layout.fragment_unreply, null);
            initView();

            int id = getArguments().getInt("id");

            presenter = new TeacherInfoPresenter(getContext(),this);
            presenter.teacherId = id;
            presenter.type =TeacherInfoPresenter.unreply_type;
        }
        return mView;
    }

     void initView(){
        unReply_listview = (ListView)mView.findViewById(R.id.unreply_listview);
        bgaRefreshLayout = (BGARefreshLayout)mView.findViewById(R.id.refreshLayout);
        bgaRefreshLayout.setPullDownRefreshEnable(true);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(),true));

        // Pull-down clears the list and reloads the first page. Load-more returns true, so the
        // layout shows its loading-more state until finishLoadMore ends it.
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
    public void setUnReplyList(List<TeacherInfoData.AsklistBean> list) {
        // Results that arrive after the fragment is detached, or that have no rows, are dropped.
        // The page counter then stays the same, so the next load-more asks for the same page
        // again.
        if(getActivity()==null) return;

        if(list==null || list.isEmpty()) return;

        // Example: after a refresh the counter is 1; one non-empty page makes it 2, ready for the
        // next load-more.
        presenter.unReplyPage++;

        // refresh sets the adapter to null, so the first page after a refresh builds a new adapter
        // and later pages are added to it.
        if(newUnReplyQuestionAdapter==null){
            newUnReplyQuestionAdapter = new NewReplyQuestionAdapter(getActivity(),list,false);
            unReply_listview.setAdapter(newUnReplyQuestionAdapter);
        }else{
            newUnReplyQuestionAdapter.addList(list);
        }
    }

    @Override
    public void setConsultCount(int value) {

    }

    @Override
    public void setReplyList(List<TeacherInfoData.AsklistBean> list) {

    }

    @Override
    public void finishLoadMore(int type) {
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void showTip(String info) {
        if(getActivity()==null) return;
        Util.toast(getActivity(), StringUtil.formatNull(info));
    }

    @Override
    public void setIntro(String info) {

    }

    @Override
    public void setHead(String imgUrl) {

    }

    /**
     * Each return to the screen starts over from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();

        refresh();
        presenter.getAskList(false);
    }

    void refresh(){
        // The old rows are cleared before the adapter is dropped. The list view is detached from
        // that adapter until a new page arrives.
        unReply_listview.setAdapter(null);
        if(newUnReplyQuestionAdapter!=null) newUnReplyQuestionAdapter.getList().clear();
        newUnReplyQuestionAdapter = null;
        presenter.unReplyPage = 1;
    }

    @Override
    public void notifyLoadingFailure(String msg) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void endRefresh() {
        try{
            bgaRefreshLayout.endRefreshing();
        }catch (Exception e){

        }
    }


}
