/*
 * Drives the home screen: on the first load it inflates the layout, wires the listeners and
 * creates a presenter. The presenter then pushes banners, rooms, wealth-skill items, VIP flags,
 * unread counts and popup data back through the view-interface setters below. Most of those
 * setters return early when the fragment has no activity. A separate GET request started from
 * startCustomService fetches support-staff chat account data, caches it in local preferences and
 * may open an IM session through the listener registered with QzcManager. onStart reloads data and
 * starts the service engine once; onDestroy dismisses dialogs, clears caches, releases the
 * presenter and shuts the engine down.
 */
package com.priretor.qizhi.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.BannerInfo;
import com.priretor.qizhi.bean.IMessage;
import com.priretor.qizhi.bean.PrivateLiveRoom;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.VipData;
import com.priretor.qizhi.bean.WangYiChatInfo;
import com.priretor.qizhi.bean.WealthSkillInfo;
import com.priretor.qizhi.presenter.NewMainPresenter;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.InterestingQuestionMemoryCacheTools;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.MemoryCacheTool;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.CustomListView;
import com.priretor.qizhi.tool.widget.CustomScrollView;
import com.priretor.qizhi.tool.widget.WealthSkillView;
import com.priretor.qizhi.ui.UserActivity;
import com.priretor.qizhi.ui.WealthSkillActivity;
import com.priretor.qizhi.ui.adapter.HomeRoomsAdapter;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.ui.dialog.ComplaintProposalDialog;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.HomeActivityDialog;
import com.priretor.qizhi.ui.dialog.ScoreChangeDialog;
import com.priretor.qizhi.ui.dialog.SsoLoginNotifyDialog;
import com.priretor.qizhi.ui.dialog.StrategySelectDialog;
import com.priretor.qizhi.ui.stilkbag.SilkBagActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.ui.studio.StudioIntroductionActivity;
import com.priretor.qizhi.ui.usercenter.ComplaintProposalActivity;
import com.priretor.qizhi.ui.vip.NoPermissionVipActivity;
import com.priretor.qizhi.ui.vip.VipActivity;
import com.priretor.qizhi.view.INewsMainView;
import com.priretor.qizhi.websocket.ServiceEngine;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 新首页
 */
@RuntimePermissions
public class NewMainFragment extends LoadingFragment implements INewsMainView {
    /**
     * Root view inflated once in onLoading; while it is null, onLoading treats the call as the
     * first load.
     */
    View mView;
    WealthSkillView wealthSkillView;
    BGABanner banner_view;
    CustomScrollView scrollView;
    NewMainPresenter presenter;
    StrategySelectDialog dialog;
    ComplaintProposalDialog complaintProposalDialog;
    ScoreChangeDialog scoreChangeDialog;
    ImageView complaint_iv;
    ImageView manage_iv;
    TextView title_tv;
    /**
     * Toolbar-band flags used by the scroll listener to skip re-applying colors; onScroll resets
     * the other two on every call.
     */
    boolean onScrollBg;
    boolean onToBottomBg;
    boolean onTopBg;
    //保证ServiceEngine只启动一次
    boolean isFirstStartServiceEngine;
    /**
     * Set by the presenter through setIsVip; setVip uses it to choose between the VIP screen and
     * the no-permission screen.
     */
    boolean isVip;
    /**
     * Blocks setAd from showing ad dialogs a second time; only onDestroy clears it.
     */
    boolean isShowed;
    ImageView vip_unread_iv;
    /**
     * Set by setUnReadMsg type 2 and setVipMessageState code 1, cleared by IMessageEvent; it
     * decides the flag passed to VipActivity and the badge shown for state 0.
     */
    boolean showIM;
    CustomListView roomListView;
    HomeRoomsAdapter homeRoomsAdapter;
    int vipMessageState;//0-不显示；1-客服轮回；2-盈云趋势；3-盈云策略
    /**
     * Passed as-is to VipActivity; stays null until the presenter calls setConsultData.
     */
    VipData.Consult consult;

    /**
     * The first call builds the view, listeners and presenter, then asks for user info and dialog
     * data. Later calls only reload with the true flag. Every call also starts a silent staff-info
     * request (isOnClick false), so its errors never toast.
     */
    @Override
    public void onLoading() {
        super.onLoading();
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_new_main, null);
            layoutFrame.addView(mView);
            initView();
            setListener();
            // The presenter is created only here, so the else branch and loadData depend on this
            // first pass having run.
            presenter = new NewMainPresenter(getActivity(), this);
            presenter.pullUserInfo();
            presenter.loadDialogData();
        } else {
            presenter.loadData(true);
        }
        startCustomService(false, getActivity());
    }

    /**
     * Nudges the scroll position by one pixel before reloading. If scrollView is still null before
     * the first onLoading, the resulting exception is caught and the reload still runs.
     */
    public void loadData() {
        try {
            scrollView.scrollBy(0, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before the first onLoading the presenter does not exist, so this call does nothing.
        if (presenter != null) {
            presenter.loadData(false);
            presenter.pullUserInfo();
        }
    }

    /**
     * Looks up the child views and configures the banner. It must run after mView is inflated and
     * before setListener, which uses scrollView and roomListView.
     */
    void initView() {
        wealthSkillView = (WealthSkillView) getViewById(mView, R.id.wealthskill_view);
        banner_view = (BGABanner) getViewById(mView, R.id.banner_view);
        scrollView = (CustomScrollView) getViewById(mView, R.id.scrollView);
        complaint_iv = (ImageView) getViewById(mView, R.id.complaint_iv);
        manage_iv = (ImageView) getViewById(mView, R.id.manage_iv);
        title_tv = (TextView) getViewById(mView, R.id.title_tv);
        vip_unread_iv = (ImageView) getViewById(mView, R.id.vip_unread_iv);
        roomListView = (CustomListView) getViewById(mView, R.id.room_listview);
        // Each banner page loads its picUrl with center-crop scaling and shows the banner_top
        // image as a placeholder while loading.
        banner_view.setAdapter(new BGABanner.Adapter<ImageView, BannerInfo>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable BannerInfo bannerInfo, int position) {
                GlideClient.loadImage(new GlideClient.Builder()
                        .content(getActivity())
                        .imageUrl(bannerInfo.picUrl)
                        .placeHolderId(R.mipmap.banner_top)
                        .imageScaleType(ImageScaleType.CENTERCROP)
                        .imageView(itemView)
                        .build());
            }
        });
        // A tap opens the item's link in WebViewActivity under the "url" extra; items with no link
        // ignore the tap.
        banner_view.setDelegate(new BGABanner.Delegate<ImageView, BannerInfo>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable BannerInfo bannerInfo, int position) {
                if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.link)) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerInfo.link);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The fragment itself is the click listener for the six views registered here; onClick
     * dispatches on the view id.
     */
    void setListener() {
        mView.findViewById(R.id.vip_layout).setOnClickListener(this);
        mView.findViewById(R.id.complaint_iv).setOnClickListener(this);
        mView.findViewById(R.id.manage_iv).setOnClickListener(this);
        mView.findViewById(R.id.silkbag_layout).setOnClickListener(this);
        mView.findViewById(R.id.custom_service_layout).setOnClickListener(this);
        mView.findViewById(R.id.look_all_Wealth_btn).setOnClickListener(this);
        // onScroll picks a toolbar style from scrollY. At 10 or less it changes nothing. Above 10
        // up to the home_scroll_top dimension it applies the translucent style, and past that the
        // opaque one. For example, if the dimension resolves to 200px, scrollY 150 gives
        // translucent and 250 gives opaque.
        scrollView.setListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                onToBottomBg = false;
                onTopBg = false;
                // The skin is re-read from preferences on each scroll event: a light skin uses
                // white-based bar colors with a dark title, otherwise a dark bar with a white
                // title.
                if (scrollY > 10 && scrollY <= getResources().getDimensionPixelSize(R.dimen.home_scroll_top)) {
                    if (!onScrollBg) {//半透
                        if (new LYSPUtils(getActivity()).isLightSkin()) {
                            mView.findViewById(R.id.tools_bar_layout).setBackgroundColor(Color.parseColor("#e5ffffff"));
                            title_tv.setTextColor(Color.parseColor("#050404"));
                        } else {
                            mView.findViewById(R.id.tools_bar_layout).setBackgroundColor(Color.parseColor("#e51F222D"));
                            title_tv.setTextColor(Color.parseColor("#ffffff"));
                        }
                        onScrollBg = true;
                        complaint_iv.setImageResource(R.mipmap.scroll_complaint_ic);
                        manage_iv.setImageResource(R.mipmap.scroll_manage_iv);
                    }
                } else if (scrollY > getResources().getDimensionPixelSize(R.dimen.home_scroll_top)) {
                    onScrollBg = false;
                    onTopBg = false;
                    if (!onToBottomBg) {//置白
                        if (new LYSPUtils(getActivity()).isLightSkin()) {
                            mView.findViewById(R.id.tools_bar_layout).setBackgroundColor(Color.parseColor("#ffffff"));
                            title_tv.setTextColor(Color.parseColor("#050404"));
                        } else {
                            mView.findViewById(R.id.tools_bar_layout).setBackgroundColor(Color.parseColor("#1F222D"));
                            title_tv.setTextColor(Color.parseColor("#ffffff"));
                        }
                        complaint_iv.setImageResource(R.mipmap.scroll_complaint_ic);
                        manage_iv.setImageResource(R.mipmap.scroll_manage_iv);
                        onToBottomBg = true;
                    }
                }
            }

            @Override
            public void srcollToBottom() {
            }

            // Restores the transparent bar, the non-scroll icons and a white title for both skins.
            @Override
            public void scrollToTop() {
                onScrollBg = false;
                onTopBg = false;
                if (!onTopBg) {//透明
                    mView.findViewById(R.id.tools_bar_layout).setBackgroundColor(Color.TRANSPARENT);
                    complaint_iv.setImageResource(R.mipmap.complaint_ic);
                    title_tv.setTextColor(Color.parseColor("#ffffff"));
                    manage_iv.setImageResource(R.mipmap.manage_iv);
                    onTopBg = true;
                }
            }
        });

        // Maps the tapped room by roomType: 0 opens a public live room, 1 a private live room, and
        // 2 a studio introduction. Any other type is ignored.
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (homeRoomsAdapter == null) {
                    return;
                }
                if (homeRoomsAdapter.getList() == null || homeRoomsAdapter.getList().isEmpty()) {
                    return;
                }
                // The click position is used directly as an index into the adapter's list.
                PrivateLiveRoom privateLiveRoom = (PrivateLiveRoom) homeRoomsAdapter.getList().get(position);
                if (privateLiveRoom.roomType == 0) {
                    PrivateLiveRoomActivity.startActivity(getContext(), privateLiveRoom, PrivateLiveRoomActivity.from_public_live_room);
                } else if (privateLiveRoom.roomType == 1) {
                    PrivateLiveRoomActivity.startActivity(getContext(), privateLiveRoom, PrivateLiveRoomActivity.from_private_live_room);
                } else if (privateLiveRoom.roomType == 2) {
                    Intent intent = new Intent(getContext(), StudioIntroductionActivity.class);
                    // The studio screen receives a StudioSummary built from just the room's name,
                    // id and isAllow flag.
                    StudioSummary studioSummary = new StudioSummary();
                    studioSummary.setRoomName(privateLiveRoom.roomName);
                    studioSummary.setRoomId(privateLiveRoom.roomId);
                    studioSummary.setIsAllow(privateLiveRoom.isAllow);
                    intent.putExtra("studio", studioSummary);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * vip_layout silently refreshes staff info and then opens the VIP entry. custom_service_layout
     * requests with isOnClick true, so errors toast and a staff conversation may open, then its
     * badge is cleared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_layout:
                startCustomService(false, getActivity());
                setVip();
                break;
            case R.id.banner_view:
                break;
            case R.id.silkbag_layout:
                startActivity(new Intent(getActivity(), SilkBagActivity.class));
                break;
            case R.id.manage_iv:
                Intent intent = new Intent(getActivity(), UserActivity.class);
                startActivity(intent);
                break;
            case R.id.custom_service_layout:
                startCustomService(true, getActivity());
                setCustomServiceUnReadNum(0);
                break;
            case R.id.complaint_iv:
                // The complaint dialog is built once and reused on later taps.
                if (complaintProposalDialog == null) {
                    complaintProposalDialog = new ComplaintProposalDialog(getActivity());
                    complaintProposalDialog.setDialogCallback(new DialogCallback() {
                        @Override
                        public void callBack(int dialogType, Object param) {
                            switch (dialogType) {
                                case R.id.phone_tv:
                                case R.id.call_phone_layout:
                                    // Both phone options go through the generated permission
                                    // dispatcher, which invokes callPhone once CALL_PHONE is
                                    // granted.
                                    NewMainFragmentPermissionsDispatcher.callPhoneWithPermissionCheck(NewMainFragment.this);
                                    break;
                                case R.id.online_layout:
                                    Intent intent1 = new Intent(getActivity(), ComplaintProposalActivity.class);
                                    startActivity(intent1);
                                    break;
                            }
                        }
                    });
                }
                complaintProposalDialog.show();
                break;
            case R.id.look_all_Wealth_btn:
                startActivity(new Intent(getActivity(), WealthSkillActivity.class));
                break;
        }
    }

    /**
     * Returns at once when Util.isLyApp reports true, and does nothing for a null context.
     * Otherwise it runs a GET task whose result arrives in a handler built for this request.
     */
    public void startCustomService(boolean isOnClick, Context activity) {
        if (Util.isLyApp(activity)) {
            return;
        }
        if (activity != null) {
            // The handler's message codes must match the flag passed here; getDetailParams
            // supplies the request argument.
            new CustomAsyncTask(CustomAsyncTask.GET, activity, getDetailHandler(isOnClick)).execute(getDetailParams());
        }
    }

    /**
     * Builds a new handler for each request, capturing isOnClick. A Handler made with the
     * no-argument constructor binds to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    @SuppressLint("HandlerLeak")
    Handler getDetailHandler(final boolean isOnClick) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Exceptions are shown only for user-initiated requests; background refreshes
                    // fail silently.
                    case CustomAsyncTask.EXCEPTION:
                        Exception exception = (Exception) msg.obj;
                        if (isOnClick && getActivity() != null) {
                            Util.toast(getActivity(), ExceptionUtil.convertToString(exception));
                        }
                        break;
                    // Matches the GET flag passed to CustomAsyncTask in startCustomService. Change
                    // both together.
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int responseCode = okHttpResponse.getCode();
                        String responseBody = okHttpResponse.getBody();
                        Log.d("WangYiChatInfo", "WangYiChatInfo code " + responseCode);
                        // Parsing happens only for HTTP 200 with a non-empty body, and the parsed
                        // object must itself carry code 200.
                        if (responseCode == 200 && !TextUtils.isEmpty(responseBody)) {
                            WangYiChatInfo wangYiChatInfo = Util.getJsonToOnject(responseBody, WangYiChatInfo.class);
                            if (wangYiChatInfo == null || wangYiChatInfo.code != 200) {
                                break;
                            }
                            //获取配置的客服信息本地缓存
                            LYSPUtils mLYSPUtils = new LYSPUtils(getActivity());
                            // These start empty so that a partially missing response leaves them
                            // empty and the login check below fails.
                            String staff_imaccount = "";
                            String strStaff_tips = "";
                            String strStaff_username = "";
                            String strStaff_userpassword = "";
                            // One missing object aborts the rest of this block. For example, if
                            // data.staff is null, username and password are already read, but
                            // staff_imaccount stays empty and nothing is stored, so the IM login
                            // below is skipped.
                            try {
                                strStaff_username = wangYiChatInfo.data.imAccount.username;
                                strStaff_userpassword = wangYiChatInfo.data.imAccount.password;
                                staff_imaccount = wangYiChatInfo.data.staff.imAccount;
                                strStaff_tips = wangYiChatInfo.data.tips;
                                mLYSPUtils.putString("staff_viptips", wangYiChatInfo.data.vipTips);
                                mLYSPUtils.putString("staff_tips", strStaff_tips);
                                mLYSPUtils.putString("imaccount_username", strStaff_username);
                                mLYSPUtils.putString("imaccount_userpassword", strStaff_userpassword);
                                mLYSPUtils.putString("staff_imaccount", staff_imaccount);
                                mLYSPUtils.putString("staff_nickname", wangYiChatInfo.data.staff.nickname);
                            } catch (Exception e) {
                            }
                            // vipStaff is read in separate blocks, so a missing vipStaff stores
                            // empty strings for its two keys without affecting the fields above.
                            try {
                                mLYSPUtils.putString("vipstaff_imaccount", wangYiChatInfo.data.vipStaff.imAccount);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), ".", Toast.LENGTH_SHORT).show();
                                mLYSPUtils.putString("vipstaff_imaccount", "");
                            }
                            // An empty avatar is stored when vipStaff or its avatar cannot be
                            // read.
                            try {
                                mLYSPUtils.putString("vipstaff_avatar", wangYiChatInfo.data.vipStaff.avatar);
                            } catch (Exception e) {
                                mLYSPUtils.putString("vipstaff_avatar", "");
                            }
                            //账号信息齐全时登录IM
                            if (!TextUtils.isEmpty(strStaff_username)
                                    && !TextUtils.isEmpty(strStaff_userpassword)
                                    && !TextUtils.isEmpty(staff_imaccount)) {
                                // The conversation target is the staff account only for a click
                                // while the service is enabled (enable == 1); every other case
                                // passes an empty target.
                                if (isOnClick && wangYiChatInfo.data.enable == 1) {
                                    //点击进入且客服已开启时打开与客服的会话
                                    if (QzcManager.getLiveListener() != null) {
                                        // Opening IM depends on a listener registered with
                                        // QzcManager; without one, both branches do nothing.
                                        QzcManager.getLiveListener().openIM(getActivity(), strStaff_username, strStaff_userpassword, staff_imaccount);
                                    }
                                } else {
                                    //只登录，不指定会话对象
                                    if (QzcManager.getLiveListener() != null) {
                                        QzcManager.getLiveListener().openIM(getActivity(), strStaff_username, strStaff_userpassword, "");
                                    }
                                }
                            }
                            //客服功能即将上线提示
                            if (wangYiChatInfo.data != null && wangYiChatInfo.data.enable == 0 && isOnClick) {
                                // Shown only on a click when the response's enable value is 0.
                                SsoLoginNotifyDialog.show(getActivity(), "客服功能即将上线，敬请期待！", true);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Returns a fixed endpoint with no query parameters; it is passed to the task's execute call.
     */
    String getDetailParams() {
        StringBuilder url = new StringBuilder();
        url.append("https://www1.qizhi-api.example/api/v1/user/get-complaint");
        return url.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Routes to the silk-bag badge (type 0).
     */
    @Override
    public void setSilkBagNum(int unReadNum) {
        if (getActivity() == null) {
            return;
        }
        setUnReadMsg(unReadNum, 0);
    }

    /**
     * Routes to the customer-service badge (type 1); the activity check happens inside
     * setUnReadMsg.
     */
    @Override
    public void setCustomServiceUnReadNum(int unReadNum) {
        setUnReadMsg(unReadNum, 1);
    }

    /**
     * A count above zero shows a badge and zero or less hides it. Type 0 is the silk bag and type
     * 1 customer service. Type 2 sets showIM, posts it as an IMessage event and moves the VIP
     * badge to state 1 or back to 0. Other types are ignored.
     */
    public void setUnReadMsg(int unReadNum, int type) {
        if (getActivity() == null) {
            return;
        }
        if (unReadNum > 0) {
            if (type == 0) {
                mView.findViewById(R.id.silkbag_unread_iv).setVisibility(View.VISIBLE);
            } else if (type == 1) {
                mView.findViewById(R.id.custom_unread_iv).setVisibility(View.VISIBLE);
            } else if (type == 2) {
                showIM = true;
                EventBus.getDefault().post(new IMessage(showIM));
                setVipMessageState(1);
            }
        } else {
            if (type == 0) {
                mView.findViewById(R.id.silkbag_unread_iv).setVisibility(View.INVISIBLE);
            } else if (type == 1) {
                mView.findViewById(R.id.custom_unread_iv).setVisibility(View.INVISIBLE);
            } else if (type == 2) {
                showIM = false;
                EventBus.getDefault().post(new IMessage(showIM));
                setVipMessageState(0);
            }
        }
    }

    /**
     * A null or empty list keeps the previously shown banners. Auto-play is on only for more than
     * one item, so a single banner stays still.
     */
    @Override
    public void setBanner(List<BannerInfo> data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
        } else {
            if (data.size() > 1) {
                banner_view.setAutoPlayAble(true);
            } else {
                banner_view.setAutoPlayAble(false);
            }
            banner_view.setData(data, null);
        }
    }

    /**
     * Passes the presenter's list straight to the wealth-skill view with a false flag.
     */
    @Override
    public void setWealthSkillList(List<WealthSkillInfo> dto) {
        if (getActivity() == null) {
            return;
        }
        wealthSkillView.addItemView(dto, false);
    }

    /**
     * The mapped invest type is always saved. The selection dialog appears only when investType is
     * 0 or less and no dialog was made before, so at most once until onDestroy clears the field.
     */
    @Override
    public void setInvestTypeDalog(int investType) {
        if (getActivity() == null) {
            return;
        }
        SharedPreferencesUtil.setInvestType(getActivity(), StrategySelectDialog.getType(investType));
        if (investType <= 0 && dialog == null) {
            dialog = new StrategySelectDialog(getActivity(), false);
            dialog.show();
            dialog.setCallback(new DialogCallback() {
                @Override
                public void callBack(int dialogType, Object param) {
                    // The callback's param is expected to carry the chosen type as an Integer; it
                    // is saved locally and sent to the presenter.
                    int investType = (int) param;
                    SharedPreferencesUtil.setInvestType(getActivity(), StrategySelectDialog.getType(investType));
                    presenter.setInvestType(investType);
                }
            });
        }
    }

    /**
     * Every start notifies the presenter and reloads with the false flag, but the service engine
     * is started only once per instance, until onDestroy clears the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        presenter.loadData(false);
        if (!isFirstStartServiceEngine) {
            ServiceEngine.startup(getActivity().getApplication());
            isFirstStartServiceEngine = true;
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, which is why CALL_PHONE
     * is required. The number comes from the call_phone string resource.
     */
    @NeedsPermission({Manifest.permission.CALL_PHONE})
    void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + getString(R.string.call_phone)));
        startActivity(intent);
    }

    /**
     * Proceeds straight to the system permission prompt without showing any explanation first.
     */
    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void callPhoneShowRationale(PermissionRequest permissionRequest) {
        permissionRequest.proceed();
    }

    /**
     * Forwards permission results to the generated dispatcher so callPhone runs after a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewMainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Resets the stored VIP message state without changing the badge view.
     */
    @Override
    public void onPause() {
        super.onPause();
        vipMessageState = 0;
    }

    /**
     * Dismisses and drops all three dialogs, clears the two memory caches, releases the presenter
     * and shuts down the service engine. isShowed is reset so a new session may show ad dialogs
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstStartServiceEngine = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (complaintProposalDialog != null) {
            complaintProposalDialog.dismiss();
            complaintProposalDialog = null;
        }
        InterestingQuestionMemoryCacheTools.clean();
        MemoryCacheTool.getInstance().clear();
        if (presenter != null) {
            presenter.onDestory();
        }
        if (scoreChangeDialog != null) {
            scoreChangeDialog.dismiss();
            scoreChangeDialog = null;
        }
        isShowed = false;
        ServiceEngine.shutdown(getActivity());
    }

    /**
     * Counts arriving before the first non-empty room list creates the adapter are dropped.
     */
    @Override
    public void updateUnReadMsg(int num) {
        if (getActivity() == null) {
            return;
        }
        if (homeRoomsAdapter != null) {
            homeRoomsAdapter.updataUnReadMsg(num);
        }
    }

    @Override
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * VIP users open VipActivity with showIM as the flag and the cached consult data. Everyone
     * else is sent to NoPermissionVipActivity.
     */
    void setVip() {
        if (isVip) {
            if (showIM) {
                VipActivity.startActivity(getActivity(), true, consult);
            } else {
                VipActivity.startActivity(getActivity(), false, consult);
            }
        } else {
            Intent intent = new Intent(getActivity(), NoPermissionVipActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Any IMessage event clears showIM, whatever value the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IMessageEvent(IMessage iMessage) {
        showIM = false;
    }

    /**
     * Intentionally empty; the last silk-bag time is not used here.
     */
    @Override
    public void setLastSilkBagTime(String lastTime) {

    }

    /**
     * Code 0 shows the VIP badge only while showIM is set. Any other code shows it: 1 sets showIM
     * and uses the customer-service icon, while 2 and 3 use the trend and strategy icons. For
     * example, setUnReadMsg(5, 2) arrives here as code 1. Other nonzero codes keep the current
     * icon.
     */
    @Override
    public void setVipMessageState(int code) {
        if (getActivity() == null) {
            return;
        }
        vipMessageState = code;
        if (code == 0) {
            if (showIM) {
                mView.findViewById(R.id.vip_unread_iv).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.vip_unread_iv).setVisibility(View.INVISIBLE);
            }
        } else {
            mView.findViewById(R.id.vip_unread_iv).setVisibility(View.VISIBLE);
            if (code == 1) {
                showIM = true;
                vip_unread_iv.setImageResource(R.mipmap.custom_unread_ic);
            } else if (code == 2) {
                vip_unread_iv.setImageResource(R.mipmap.vip_trend_unread_ic);
            } else if (code == 3) {
                vip_unread_iv.setImageResource(R.mipmap.vip_strategy_unread_ic);
            }
        }
    }

    /**
     * Only positive scores trigger the dialog, which is created once and reused with the new
     * score.
     */
    @Override
    public void setPopScore(int popScore) {
        if (getActivity() == null) {
            return;
        }
        if (popScore > 0) {
            if (scoreChangeDialog == null) {
                scoreChangeDialog = new ScoreChangeDialog(getActivity());
            }
            scoreChangeDialog.setPopScore(popScore);
            scoreChangeDialog.show();
        }
    }

    /**
     * Stored until the next setVip call hands it to VipActivity.
     */
    @Override
    public void setConsultData(VipData.Consult consult) {
        this.consult = consult;
    }

    /**
     * The first non-empty list creates the adapter, and later lists replace its contents. A null
     * or empty list leaves the rooms already shown in place.
     */
    @Override
    public void setRoomList(List<PrivateLiveRoom> roomList, String activityImg) {
        if (getActivity() == null) {
            return;
        }
        if (roomList == null || roomList.isEmpty()) {
        } else {
            if (homeRoomsAdapter == null) {
                homeRoomsAdapter = new HomeRoomsAdapter(getActivity(), roomList);
                homeRoomsAdapter.setActivityImg(activityImg);
                roomListView.setAdapter(homeRoomsAdapter);
            } else {
                homeRoomsAdapter.setActivityImg(activityImg);
                homeRoomsAdapter.setList(roomList);
            }
        }
    }

    /**
     * Each ad gets its own dialog and all of them are shown together. After that, isShowed blocks
     * later calls until onDestroy. An empty list does not set isShowed, so a later non-empty list
     * can still show.
     */
    @Override
    public void setAd(List<BannerInfo> list) {
        if (getActivity() == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
        } else {
            if (isShowed) return;
            for (final BannerInfo ad : list) {
                HomeActivityDialog dialog = new HomeActivityDialog(getActivity());
                dialog.setBannerInfo(ad);
                // Each callback captures its own ad, so each dialog opens the link of the ad it
                // shows.
                dialog.setDialogCallback(new DialogCallback() {
                    @Override
                    public void callBack(int dialogType, Object param) {
                        // The WebView opens only when the ad has a link.
                        if (!TextUtils.isEmpty(ad.link))
                            WebViewActivity.startActivity(getActivity(), ad.link);
                    }
                });
                dialog.show();
            }
            isShowed = true;
        }
    }
}
