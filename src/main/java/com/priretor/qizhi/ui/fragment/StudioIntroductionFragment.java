/*
 * Shows a live room's introduction and its hosts, and manages the room's apply button, evaluate
 * button and subscribe switch. onLoading builds the views once from the "summary" and "user"
 * arguments. On every call it then sets the buttons from the summary's isAllow value and asks the
 * presenter for the room's sound setting and data. The presenter is given this fragment as its
 * view, and the view methods below fill in the text, build the host pager and set the switch. The
 * host page that is selected sets userId and userName, which the evaluate button passes on.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.AceInfo;
import com.priretor.qizhi.bean.ConsultNotice;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioDetail;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.studio.StudioIntroductionPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.MemoryCacheTool;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.ClipViewPager;
import com.priretor.qizhi.tool.widget.ScalePageTransformer;
import com.priretor.qizhi.ui.adapter.AceAdapter;
import com.priretor.qizhi.ui.dialog.ConsultDialog;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.StrategySelectDialog;
import com.priretor.qizhi.ui.studio.StudioApplySuccessActivity;
import com.priretor.qizhi.ui.studio.StudioEvaluateActivity;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

import java.util.Iterator;
import java.util.List;

/**
 *
 * 直播间介绍
 */
public class StudioIntroductionFragment extends LoadingFragment implements IStudioIntroductionView,CompoundButton.OnCheckedChangeListener {

    /**
     * 直播间介绍
     */
    private TextView introduction_tv;
    /**
     * 主播介绍
     */
    private TextView ace_introduction_tv;
    /**
     * 主播战绩
     */
    private TextView ace_performance_tv;
    /**
     * Shows the invest type label. It is read from preferences on the first load and replaced when
     * a strategy is picked in the dialog.
     */
    private TextView type_tv;
    ClipViewPager mViewPager;

    private View mView;

    /**
     * Room summary from the "summary" argument. When it is null, onLoading changes no buttons and
     * sends no requests, while the click and switch handlers read its room id without a check.
     */
    StudioSummary summary;

    Button btnEvaluate;
    TextView btnApply;

    LinearLayout llSubscribe;
    SwitchButton sbtnSubscribe;

    /**
     * Created once in onLoading. The apply, subscribe and strategy handlers all call it, so it
     * must exist before they run.
     */
    StudioIntroductionPresenter mStudioIntroductionPresenter;
    /**
     * The mView check makes inflation, listener wiring and argument reading happen only once,
     * while the button state and the two requests are redone on each call.
     */
    @Override
    public void onLoading() {
        super.onLoading();

        if(mView==null){
            mView = inflater.inflate(R.layout.fragment_studio_introduction, null);
            //添加到装载界面的FrameLayout里面
            layoutFrame.addView(mView);
            type_tv = getViewById(mView,R.id.type_tv);

            type_tv.setText(SharedPreferencesUtil.getInvestType(getActivity()));
            introduction_tv = (TextView)mView.findViewById(R.id.introduction_tv);
            ace_introduction_tv = (TextView)mView.findViewById(R.id.ace_introduction_tv);
            ace_performance_tv = (TextView)mView.findViewById(R.id.ace_performance_tv);
            mViewPager = (ClipViewPager)mView.findViewById(R.id.teacher_viewpager);

            btnEvaluate = (Button)mView.findViewById(R.id.btnEvaluate);
            btnEvaluate.setOnClickListener(this);
            btnApply = (TextView) mView.findViewById(R.id.btnApply);
            btnApply.setOnClickListener(this);

            llSubscribe = (LinearLayout)mView.findViewById(R.id.llSubscribe);
            sbtnSubscribe = (SwitchButton)mView.findViewById(R.id.sbtnSubscribe);
            sbtnSubscribe.setOnCheckedChangeListener(this);
            summary  = (StudioSummary)getArguments().getSerializable("summary");
            user = (User)getArguments().getSerializable("user");

            mStudioIntroductionPresenter = new StudioIntroductionPresenter(baseActivity,this);


            mView.findViewById(R.id.strategy_select_layout).setOnClickListener(this);
        }

        if(summary!=null) {

            // isAllow 0 shows an enabled apply button. 2 shows it disabled with the waiting text
            // and removes its click listener. 1 hides it and shows the evaluate button instead.
            // Any other value leaves the buttons as the layout or an earlier call set them.
            if (summary.getIsAllow() == 0) {
                btnEvaluate.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                btnApply.setTextColor(Color.parseColor("#4990e2"));
                btnApply.setText(R.string.msg_apply_to_this_live_room);
                btnApply.setEnabled(true);
                btnApply.setClickable(true);
                llSubscribe.setVisibility(View.GONE);
            } else if (summary.getIsAllow() == 2) {
                btnEvaluate.setVisibility(View.GONE);
                btnApply.setVisibility(View.VISIBLE);
                btnApply.setBackgroundResource(R.drawable.btn_round_d7edfb);
                btnApply.setTextColor(getResources().getColor(R.color.color_66bbfc));
                btnApply.setText(R.string.msg_wait_audit);
                btnApply.setEnabled(false);
                btnApply.setClickable(false);
                btnApply.setOnClickListener(null);
                llSubscribe.setVisibility(View.GONE);
            } else if (summary.getIsAllow() == 1) {
                btnEvaluate.setVisibility(View.VISIBLE);
                btnApply.setVisibility(View.GONE);


                // For an allowed room, the subscribe switch is shown only when roomType is not 1.
                if(summary.getRoomType()!=1){
                    llSubscribe.setVisibility(View.VISIBLE);

                }else{
                    llSubscribe.setVisibility(View.GONE);
                }
            }

            // The description from the summary is shown at once, and setStudioDetail replaces it
            // when it is called with a detail.
            introduction_tv.setText(StringUtil.formatNull(summary.getRoomDesc()));
            mStudioIntroductionPresenter.getfeedsound(summary.getRoomId());
            mStudioIntroductionPresenter.pullData(summary.getRoomId());
        }
    }

    /**
     * Builds the host pager from the list. The list must not be empty, because list.get(curItem)
     * below fails on an empty list; setStudioDetail calls this only with at least one entry.
     */
    private void initViewpager(final List<AceInfo> list){
        // Starts on the page whose host id equals the user argument's id. The loop has no break,
        // so when ids repeat the last match wins; with no match or no user, page 0 is used.
        // Example: ids [5, 9, 5] and user 5 give page 2.
        int curItem = 0;
        if(user!=null){
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AceInfo teacherInfo = list.get(i);
                if(teacherInfo.getUserId()==user.getUserId()) {
                    curItem = i;

                }
            }
        }
        // Touches anywhere in the surrounding container are passed to the pager, so the partly
        // visible neighbour pages outside the pager's own bounds can be swiped too.
        mView.findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        AceAdapter adapter = new AceAdapter(baseActivity,list);
        // The offscreen limit equals the list size, so every host page stays built instead of
        // being recreated while swiping.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(curItem);



        // The listener is set after setCurrentItem, so it does not fire for the starting page.
        // That is why the fields are filled in by hand after it.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the description and the evaluate target in step with the page the user
                // lands on.
                aceIntroduction(list.get(position));
                userId = list.get(position).getUserId();
                userName = list.get(position).getAceName();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the first host for the evaluate button, matching the page chosen above.
        userId = list.get(curItem).getUserId();
        userName = list.get(curItem).getAceName();
        aceIntroduction(list.get(curItem));
    }

    private void aceIntroduction(AceInfo aceInfo){
        ace_introduction_tv.setText(StringUtil.formatNull(aceInfo.getAceDesc()));
    }

    /**
     * Host picked in the pager, which is sent with the evaluate screen intent. It stays 0 and null
     * until initViewpager runs.
     */
    int userId;
    String userName;

    /**
     * User from the arguments, used only to choose the starting pager page. onClick declares its
     * own local user for the role check.
     */
    User user;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnApply:
                // This is the current logged-in user from ConfigureManager, not the argument.
                // Users with role 6 get a notice dialog instead of an apply request. The dialog
                // text comes from the "noticeMsgExp" preference, with a built-in default when that
                // preference is empty.
                User user = ConfigureManager.getInstance().getCurrentUser(getActivity());
                if(user!=null && user.getRole()==6) {
                    String str = SharedPreferencesUtil.getPreference(baseActivity, "noticeMsgExp");
                    if (TextUtils.isEmpty(str)) {
                        str = "您好，这是示例财经家人专享，请联系您的专属助理开通权限！";
                    }

                    ConsultNotice notice = new ConsultNotice();
                    notice.setExp(str);
                    new ConsultDialog(baseActivity, notice).show();
                }else{
                    mStudioIntroductionPresenter.apply(summary.getRoomId());
                }

                break;
            case R.id.btnEvaluate:
                Intent intent = new Intent(baseActivity, StudioEvaluateActivity.class);
                intent.putExtra("studio",summary);
                intent.putExtra("userid",userId);
                intent.putExtra("username",userName);
                startActivity(intent);
                break;
            case R.id.strategy_select_layout:

                // Kept in a field so onDestroy can dismiss it. The callback's data is unboxed to
                // an int type code. Its label is saved to preferences, passed to the presenter and
                // shown in type_tv, and the saved label is what onLoading reads on the next first
                // load.
                dialog = new StrategySelectDialog(getActivity(),true);
                dialog.setCallback(new DialogCallback() {
                    @Override
                    public void callBack(int count, Object data) {
                        int type = (int)data;
                        SharedPreferencesUtil.setInvestType(getActivity(),StrategySelectDialog.getType(type));
                        mStudioIntroductionPresenter.setInvestType(type);
                        type_tv.setText(StrategySelectDialog.getType(type));
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 更新UI界面
     * @param studioDetail
     */
    @Override
    public void setStudioDetail(StudioDetail studioDetail){
        // A null detail is ignored. A missing or empty host list leaves the pager unset but still
        // updates the description.
        if(studioDetail==null){
            return;
        }

        introduction_tv.setText(StringUtil.formatNull(studioDetail.getRoomDesc()));

        List<AceInfo> aceList = studioDetail.getAceList();
        if(aceList!=null && aceList.size()>0) {
            initViewpager(aceList);
        }
    }

    /**
     * Removes the listener while the switch is set from code, so matching it to the loaded state
     * does not fire onCheckedChanged and send a new subscribe request.
     */
    void setSubscribe(boolean isGK){
        sbtnSubscribe.setOnCheckedChangeListener(null);
        if(isGK){
            sbtnSubscribe.setChecked(true);
        }else{
            sbtnSubscribe.setChecked(false);
        }
        sbtnSubscribe.setOnCheckedChangeListener(this);
    }

    StrategySelectDialog dialog;

    /**
     * Opens the success screen with the summary and the response message. It then finishes the
     * host activity if still attached, so going back does not return to this room.
     */
    @Override
    public void onApplySuccess(ResponsePackage responsePackage) {
        Intent intent = new Intent(baseActivity, StudioApplySuccessActivity.class);
        intent.putExtra("studio",summary);
        intent.putExtra("msg", responsePackage.getMsg());
        startActivity(intent);

        if(getActivity()!=null) getActivity().finish();
    }

    @Override
    public void onApplyFailure(String msg) {
        Util.toast(baseActivity,msg);
    }

    /**
     * Shows a toast, then writes the new state into the in-memory room list stored under
     * "current_user_room_list", so code reading that cache sees it. Only the first room with this
     * room id is changed, and a missing or empty cache is left alone. isSound 2 maps to
     * soundStatus 2; any other value maps to 1.
     */
    @Override
    public void onSubscribeSuccess(int isSound) {


        String str = isSound==2?"设置成功":"取消成功";
        Util.toast(baseActivity,str);

        List<PrivateLiveRoom> currentUserRoomList = (List<PrivateLiveRoom>)MemoryCacheTool.getInstance().get("current_user_room_list");
        if(currentUserRoomList==null || currentUserRoomList.isEmpty()){
            return;
        }

        for(PrivateLiveRoom obj:currentUserRoomList){
            if(obj.roomId==summary.getRoomId()){
                if(isSound==2){
                    obj.soundStatus = 2;
                }else{
                    obj.soundStatus = 1;
                }

                break;
            }
        }
    }

    @Override
    public void onSubscribeFailure(String msg) {
        Util.toast(baseActivity,msg);
    }

    /**
     * Checked sends 2 and unchecked sends 1 for this room, the same codes that soundState and
     * onSubscribeSuccess read.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            mStudioIntroductionPresenter.subscribe(summary.getRoomId(),2);
        }else{
            mStudioIntroductionPresenter.subscribe(summary.getRoomId(),1);
        }
    }

    /**
     * Flag 2 turns the switch on; any other value turns it off.
     */
    @Override
    public void soundState(int flag) {
        setSubscribe(flag==2?true:false);

    }

    /**
     * Dismisses the strategy dialog, if it was ever opened, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog!=null) dialog.dismiss();
    }
}
