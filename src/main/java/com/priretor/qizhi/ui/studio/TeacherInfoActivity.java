/*
 * Shows a teacher's avatar, introduction and two question lists, answered and unanswered, in
 * switchable tabs. TeacherInfoPresenter fetches the data and delivers it back through the
 * ITeacherInfoView methods. The presenter's teacherId, name, type and page counters are shared
 * state: the activity sets type before each load it starts after the first, so one presenter
 * serves both lists. Each non-empty result advances that list's page and either creates its
 * adapter or appends to it, and finishLoadMore ends the footer of the matching layout. A
 * ReplyEvent delivered to updateData resets and reloads the unanswered list.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.TeacherInfoData;
import com.priretor.qizhi.presenter.studio.TeacherInfoPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.ReplyQuestionAdapter;
import com.priretor.qizhi.view.studio.ITeacherInfoView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeacherInfoActivity extends BaseFragmentActivity implements ITeacherInfoView {

    ImageView head_iv;
    TextView intro_tv, ask_btn;

    BGARefreshLayout reply_bgaRefreshLayout, unreply_bgaRefreshLayout;
    ListView reply_listview, unreply_listview;

    ReplyQuestionAdapter replyQuestionAdapter;
    ReplyQuestionAdapter unReplyQuestionAdapter;

    TeacherInfoPresenter presenter;

    /**
     * Marker event with no data; receiving one makes updateData reload the unanswered list.
     */
    static class ReplyEvent {
        public ReplyEvent() {

        }
    }

    /**
     * onCreate reads the id and name extras set here; id defaults to -1 there when missing.
     */
    public static void startActivity(Context context, int teacherId, String teacherName) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra("id", teacherId);
        intent.putExtra("name", teacherName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo);
        int teacherId = getIntent().getIntExtra("id", -1);
        String teacherName = getIntent().getStringExtra("name");
        initHeadTopView(StringUtil.formatNull(teacherName), "");
        // teacherId and name must be set on the presenter before initView, which builds the ask
        // button text from presenter.name.
        presenter = new TeacherInfoPresenter(this, this);
        presenter.teacherId = teacherId;
        presenter.name=teacherName;
        initView();
        setListener();
        // The first fetch passes false, unlike the load-more path, which passes true, and it uses
        // whatever type the presenter starts with.
        presenter.getAskList(false);
    }

    void initView() {
        unreply_bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.unreply_refreshLayout);
        reply_bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.reply_refreshLayout);
        setBgaRefreshLayout(unreply_bgaRefreshLayout);
        setBgaRefreshLayout(reply_bgaRefreshLayout);
        head_iv = (ImageView) getViewById(R.id.head_iv);
        intro_tv = (TextView) getViewById(R.id.intro_tv);

        // The answered tab starts selected.
        findViewById(R.id.replyed_tv).setSelected(true);
        reply_listview = (ListView) getViewById(R.id.reply_listview);
        unreply_listview = (ListView) getViewById(R.id.unreply_listview);
        ask_btn = (TextView) getViewById(R.id.ask_btn);
        // Only the first character of the name is used: a name starting with 王 gives "向王老师提问", and
        // an empty or null name gives "向老师提问".
        ask_btn.setText("向" + (TextUtils.isEmpty(presenter.name) ? "" : presenter.name.substring(0, 1)) + "老师提问");
    }

    /**
     * Pull-down refresh is off; only load-more at the bottom is used: it asks for the next page of
     * the shown tab. Returning true lets the footer show loading until finishLoadMore calls
     * endLoadingMore.
     */
    void setBgaRefreshLayout(BGARefreshLayout bgaRefreshLayout) {
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // The layout that fired decides the type, because the presenter keeps a single
                // type for both lists.
                presenter.type = refreshLayout == reply_bgaRefreshLayout ? TeacherInfoPresenter.reply_type : TeacherInfoPresenter.unreply_type;
                presenter.getAskList(true);
                return true;
            }
        });
    }

    void setListener() {
        findViewById(R.id.ask_btn).setOnClickListener(this);
        findViewById(R.id.replyed_tv).setOnClickListener(this);
        findViewById(R.id.unreply_tv).setOnClickListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_layout) {
            finish();
        } else if (id == R.id.ask_btn) {
            AskToTeacherActivity.startActivity(this, presenter.teacherId, presenter.name);
        } else if (id == R.id.replyed_tv) {
            // Type 1 is answered and 0 is unanswered. Switching tabs changes which list is visible
            // and which type the presenter uses; the unanswered list loads on its first showing.
            presenter.type = TeacherInfoPresenter.reply_type;
            findViewById(R.id.replyed_tv).setSelected(true);
            findViewById(R.id.unreply_tv).setSelected(false);
            reply_listview.setVisibility(View.VISIBLE);
            reply_bgaRefreshLayout.setVisibility(View.VISIBLE);
            unreply_bgaRefreshLayout.setVisibility(View.GONE);
            unreply_listview.setVisibility(View.GONE);
        } else if (id == R.id.unreply_tv) {
            presenter.type = TeacherInfoPresenter.unreply_type;
            findViewById(R.id.unreply_tv).setSelected(true);
            findViewById(R.id.replyed_tv).setSelected(false);
            reply_listview.setVisibility(View.GONE);
            reply_bgaRefreshLayout.setVisibility(View.GONE);
            unreply_listview.setVisibility(View.VISIBLE);
            unreply_bgaRefreshLayout.setVisibility(View.VISIBLE);
            // The unanswered list is fetched only while it has no adapter. The adapter is created
            // on the first non-empty result, so an empty first result makes every later switch to
            // this tab fetch again.
            if (unReplyQuestionAdapter == null) presenter.getAskList(false);
        }
    }


    /**
     * 设置老师头像
     *
     * @param headUrl 头像链接
     */
    @Override
    public void setHead(String headUrl) {
        // Loads the avatar cropped to a circle, with default_head as the placeholder.
        GlideClient.loadImage(new GlideClient.Builder().content(this).imageView(head_iv).imageUrl(headUrl)
                .imagePlaceholder(ImagePlaceholder.PLACEHOLDER).placeHolderId(R.mipmap.default_head).imageScaleType(ImageScaleType.CIRCLECROP).build());
    }

    /**
     * 设置老师简介
     *
     * @param intro 老师简介
     */
    @Override
    public void setIntro(String intro) {
        intro_tv.setText(StringUtil.formatNull(intro));
    }

    /**
     * 初始化已回复问题
     *
     * @param askList 已回复问题数据
     */
    @Override
    public void setReplyList(List<TeacherInfoData.AsklistBean> askList) {
        // An empty or null page leaves replyPage and the adapter unchanged, so the next load-more
        // asks for the same page again.
        if(askList==null||askList.isEmpty()){
            return;
        }
        // The page counter moves on only after data arrives. The first batch creates the adapter,
        // and later batches are appended to it.
        presenter.replyPage++;
        if (replyQuestionAdapter == null) {
            replyQuestionAdapter = new ReplyQuestionAdapter(this, true, askList);
            reply_listview.setAdapter(replyQuestionAdapter);
            return;
        }
        replyQuestionAdapter.addItemView(askList);
    }

    /**
     * 初始化未回复问题
     *
     * @param askList 未回复问题数据
     */
    @Override
    public void setUnReplyList(List<TeacherInfoData.AsklistBean> askList) {
        if(askList==null||askList.isEmpty()){
            return;
        }
        // Follows the same rules as setReplyList, using unReplyPage. The adapter's existence also
        // tells onClick whether the unanswered tab has been loaded.
        presenter.unReplyPage++;
        if (unReplyQuestionAdapter == null) {
            unReplyQuestionAdapter = new ReplyQuestionAdapter(this, false, askList);
            unreply_listview.setAdapter(unReplyQuestionAdapter);
            return;
        }
        unReplyQuestionAdapter.addItemView(askList);
    }

    @Override
    public void setConsultCount(int count) {

    }

    @Override
    public void endRefresh() {

    }

    /**
     * @param type 1为已回复，0为未回复
     */
    @Override
    public void finishLoadMore(int type) {
        // Any type other than reply_type ends the unanswered layout's load-more footer.
        if (type == TeacherInfoPresenter.reply_type) {
            finishLoadMore(reply_bgaRefreshLayout);
        } else {
            finishLoadMore(unreply_bgaRefreshLayout);
        }
    }

    void finishLoadMore(BGARefreshLayout bgaRefreshLayout) {
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String errorInfo) {

    }

    @Override
    public void showTip(String content) {
        Util.toast(this, content);
    }

    @Subscribe
    public void updateData(ReplyEvent replyEvent) {
        // type and unReplyPage are reset so that the reload below fetches the first unanswered
        // page.
        presenter.type = TeacherInfoPresenter.unreply_type;
        presenter.unReplyPage=1;
        if (unReplyQuestionAdapter != null && unReplyQuestionAdapter.list != null) {
            unReplyQuestionAdapter.list.clear();
            unReplyQuestionAdapter.notifyDataSetChanged();
            // Dropping the adapter makes setUnReplyList build and attach a new one instead of
            // appending to the cleared list.
            unReplyQuestionAdapter=null;
        }
        presenter.getAskList(false);
    }

}
