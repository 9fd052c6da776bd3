package com.zentalia.futures.model.mine.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.bean.UnReadCountBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.activity.AboutActivity;
import com.zentalia.futures.model.mine.activity.AccoutCenterActivity;
import com.zentalia.futures.model.mine.activity.MsgCenterActivity;
import com.zentalia.futures.model.mine.activity.PersonalActivity;
import com.zentalia.futures.model.mine.activity.ResetPwdActivity;
import com.zentalia.futures.model.mine.activity.SmartWarningActivity;
import com.zentalia.futures.model.mine.presenter.MinePresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.RegexUtils;
import com.zentalia.library.utils.SPUtils;
import com.zentalia.library.widget.CircleImageView;

import skin.support.SkinCompatManager;

@RequiresPresenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MinePresenter> {

  @BindView(R.id.civ_mine_head)
  CircleImageView civMineHead;
  @BindView(R.id.iv_mine_head_haveskin)
  ImageView ivMineHeadHaveSkin;
  @BindView(R.id.tv_mine_login)
  TextView tvMineLogin;
  @BindView(R.id.line5)
  View line5;
  @BindView(R.id.view_mine_reset_password)
  TextView viewMineResetPassword;
  @BindView(R.id.tv_mine_phone)
  TextView tvMinePhone;
  @BindView(R.id.tv_mine_version)
  TextView tvMineVersion;
  @BindView(R.id.tv_mine_logout)
  TextView tvMineLogout;
  @BindView(R.id.line7)
  View line7;
  @BindView(R.id.view_mine_question)
  TextView tvMineQuestion;
  @BindView(R.id.line8)
  View line8;
  @BindView(R.id.tvMineSkin)
  TextView tvMineSkin;
  @BindView(R.id.rg_mine_skin)
  RadioGroup rgMineSkin;
  @BindView(R.id.tvMsgNum)
  TextView tvMsgNum;
  @BindView(R.id.llSkin)
  LinearLayout llSkin;
  @BindView(R.id.tvMsgDesc)
  TextView tvMsgDesc;
  private String title;
  private boolean is;
  private String onLineSrvUrl;
  private String faqUrl;
  private MineBean mineBean;
  private boolean initingSkin;

  public MineFragment() {
    // Required empty public constructor
  }

  public static MineFragment newInstance(String title) {
    MineFragment fragment = new MineFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      title = args.getString("title");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void initView(View view) {
    // 是否开启动更换肤,开启才显示
    llSkin.setVisibility(AppConstants.IS_OPEN_SKIN ? View.VISIBLE : View.GONE);
    line8.setVisibility(AppConstants.IS_OPEN_SKIN ? View.VISIBLE : View.GONE);
    tvMineQuestion.setVisibility(View.VISIBLE);
    line7.setVisibility(View.VISIBLE);
    initSkin();
    updataUser();
  }

  private void initSkin() {
    if (llSkin.getVisibility() == View.VISIBLE) {
      initingSkin = true;
      if (SkinUtils.isLightSkin()) {
        rgMineSkin.check(R.id.rb_mine_lightskin);
      } else {
        rgMineSkin.check(R.id.rb_mine_nightskin);
      }
      initingSkin = false;
    }
  }

  private void updataUser() {
    if (tvMineLogin == null) {
      return;
    }
    if (UserManager.isLogin()) {
      tvMineLogin.setTextAppearance(getContext(), R.style.style_color_f3f3f3_1f222d);
      tvMineLogin.setTextSize(16);
      if (!AppContext.isQiHuoTao()) {
        // 隐藏手机中间4位数
        tvMineLogin.setText(RegexUtils.phoneNoHide(UserManager.getUser().getMobile()));
      }

      viewMineResetPassword.setVisibility(View.VISIBLE);
      line5.setVisibility(View.VISIBLE);
      tvMineLogout.setVisibility(View.VISIBLE);
    } else {
      tvMineLogin.setText(R.string.click_login);
      tvMineLogin.setTextSize(18);
      tvMineLogin.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff5811));
      viewMineResetPassword.setVisibility(View.GONE);
      line5.setVisibility(View.GONE);
      tvMineLogout.setVisibility(View.GONE);
    }

    requestData();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      updataUser();
    }
  }

  @OnCheckedChanged({R.id.rb_mine_nightskin, R.id.rb_mine_lightskin})
  public void OnCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SPUtils sp = new SPUtils(AppContext.getContext(), "LANYISTR");
    switch (buttonView.getId()) {
      case R.id.rb_mine_nightskin:
        if (isChecked) {
          if (!initingSkin) {
            TDUtils.onEvent("skin", "night");
          }
          sp.putBoolean("lightSkin", false);
          tvMineSkin.setText("夜间模式");
          SkinCompatManager.getInstance().restoreDefaultTheme();
          RxBus.getDefault().post("com.zentalia.futures.SKIN_CHANGE");
        }
        break;
      case R.id.rb_mine_lightskin:
        if (isChecked) {
          if (!initingSkin) {
            TDUtils.onEvent("skin", "light");
          }
          sp.putBoolean("lightSkin", true);
          tvMineSkin.setText("日间模式");
          SkinCompatManager.getInstance()
              .loadSkin("light.skin", new SkinCompatManager.SkinLoaderListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                  RxBus.getDefault().post("com.zentalia.futures.SKIN_CHANGE");
                }

                @Override
                public void onFailed(String errMsg) {
                  Toast.makeText(getActivity(), ": " + errMsg, Toast.LENGTH_SHORT).show();
                }
              }, 0);
        }
        break;
    }
  }

  @OnClick({R.id.view_mine_about, R.id.tv_mine_login, R.id.view_mine_reset_password,
      R.id.view_mine_question, R.id.tv_mine_logout, R.id.ivMsg,
      R.id.civ_mine_head, R.id.iv_mine_head_haveskin, R.id.tv_mine_version, R.id.tv_mine_phone,
      R.id.ivWarning, R.id.tvMsgTitle, R.id.tvWarningTitle, R.id.tvWarningDesc,R.id.ivPhone,R.id.tvPhoneTitle,R.id.ivService,R.id.tvServiceTitle,R.id.tvServiceDesc, R.id.tvMsgDesc})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_mine_version:
      case R.id.view_mine_about:
        AboutActivity.start(view.getContext());
        break;
      case R.id.tv_mine_login:
        // 已经登录过的就不管了
        if (!UserManager.isLogin()) {
          LoginDialogFragment.show(getChildFragmentManager());
        }
        break;
      case R.id.view_mine_reset_password:
        ResetPwdActivity.start(view.getContext());
        break;
      case R.id.view_mine_question:
        if (TextUtils.equals("1001", "1001")){
          if (!TextUtils.isEmpty(faqUrl)){
            String url = SkinUtils.isLightSkin() ? faqUrl : faqUrl + "?night=1";
            WebViewActivity.startActivity(view.getContext(), url);
          }
        }else {
          if (!TextUtils.isEmpty(faqUrl)){
            String url = faqUrl;
            WebActivity.start(view.getContext(), url, "常见问题");
          }
        }
        break;
      case R.id.tv_mine_logout:
        TipDialog dialog = new TipDialog(view.getContext());
        dialog.show();
        dialog.initContent("确认退出登录吗?");
        dialog.setCall(new TipDialog.DialogCall() {
          @Override
          public void resultDialog(boolean qr) {
            if (qr) {
              //退出登录
              resultLogout();
            }
          }
        });
        break;
      case R.id.ivMsg:
      case R.id.tvMsgTitle:
      case R.id.tvMsgDesc:
        if (!UserManager.isLogin()){
          LoginDialogFragment.show(getChildFragmentManager());
        }else {
          MsgCenterActivity.startAct(getContext(), MsgCenterActivity.class, null);
        }
        break;
      case R.id.tvWarningTitle:
      case R.id.ivWarning:
      case R.id.tvWarningDesc:
        if (!UserManager.isLogin()){
          LoginDialogFragment.show(getChildFragmentManager());
        }else {
          SmartWarningActivity.startAct(getContext(), SmartWarningActivity.class, null);
        }
        break;
      case R.id.civ_mine_head:
      case R.id.iv_mine_head_haveskin:
        if (UserManager.isLogin()) {
          if (!AppContext.isQiHuoTao()) {
            AccoutCenterActivity.start(getContext());
            return;
          }
          if (mineBean == null) return;
          PersonalActivity.start(getContext(), mineBean);
        } else {
          LoginDialogFragment.show(getChildFragmentManager());
        }
        break;
      case R.id.tvPhoneTitle:
      case R.id.ivPhone:
      case R.id.tv_mine_phone:
        TipDialog dialog1 = new TipDialog(view.getContext());
        dialog1.show();
        dialog1.initContent(tvMinePhone.getText().toString());
        dialog1.setCall(new TipDialog.DialogCall() {
          @Override
          public void resultDialog(boolean qr) {
            if (qr) {
              startActivity(IntentUtils.getDialIntent(tvMinePhone.getText().toString(),false));
            }
          }
        });
        break;
      case R.id.tvServiceTitle:
      case R.id.ivService:
      case R.id.tvServiceDesc:
        if (onLineSrvUrl != null) {
          TDUtils.onEvent("Online_service");
          WebActivity.start(view.getContext(), onLineSrvUrl, "在线客服");
        }

        break;
    }
  }

  @Subscribe
  public void onRxBusEvent(String tag) {
    if (tag.equals("com.zentalia.futures.LOGOUT")
        || tag.equals("com.zentalia.futures.USER_CHANGE")) {
      updataUser();
    } else if (tag.equals("com.zentalia.futures.UPDATE_NICK")) {
      requestData();
    }
  }

  @Override
  protected void requestData() {
    getPresenter().request(new RequestContext(RequestCommand.REQUEST_USER_MINE));
    if (UserManager.isLogin()) {
      getPresenter().request(new RequestContext(RequestCommand.REQUEST_MINE_MSG_NUM));
    } else {
      setUnReadCount(new UnReadCountBean());
    }
  }

  public void onData(MineBean mineBean) {
    if (viewMineResetPassword == null) {
      return;
    }
    if (UserManager.isLogin()) {
      if (mineBean.getHasPassword() == 1) {
        viewMineResetPassword.setVisibility(View.VISIBLE);
        line5.setVisibility(View.VISIBLE);
      }
      tvMineLogin.setTextAppearance(getContext(), R.style.style_color_f3f3f3_1f222d);
      if (AppContext.isQiHuoTao() && (mineBean != null) && !TextUtils.isEmpty(mineBean.getUserName())) {
        tvMineLogin.setText(mineBean.getUserName());
      } else {
        // 隐藏手机中间4位数
        tvMineLogin.setText(RegexUtils.phoneNoHide(UserManager.getUser().getMobile()));
      }
      tvMineLogout.setVisibility(View.VISIBLE);
    }

    tvMinePhone.setText(mineBean.getCustomerPhone());
    tvMineVersion.setText(String.format("V%s", "1.9.2"));

    if (AppContext.isQiHuoTao() && !TextUtils.isEmpty(mineBean.getHeadPicUrl())) {
      ivMineHeadHaveSkin.setVisibility(View.INVISIBLE);
      civMineHead.setVisibility(View.VISIBLE);
      RequestOptions options = new RequestOptions().centerCrop().error(R.drawable.ic_mine_head).placeholder(R.drawable.ic_mine_head);
      Glide.with(getActivity()).load(mineBean.getHeadPicUrl()).apply(options).into(civMineHead);
    } else {
      ivMineHeadHaveSkin.setVisibility(View.VISIBLE);
      civMineHead.setVisibility(View.INVISIBLE);
    }

    onLineSrvUrl = mineBean.getOnlineSrvUrl();
    faqUrl = mineBean.getFaqUrl();
    this.mineBean = mineBean;
    ELogUtils.e("faqUrl " + faqUrl );
  }

  public void resultLogout() {
    UserManager.logout(tvMineLogout, () -> ToastUtils.successToast("退出登录"));
  }

  public void setUnReadCount(UnReadCountBean bean) {
    if (tvMsgNum != null && bean != null) {
      String total = bean.getTotal();
      boolean show = !(TextUtils.isEmpty(total) || ("0").equals(total));
      tvMsgNum.setVisibility(show ? View.VISIBLE : View.GONE);
      tvMsgNum.setText(total);
      tvMsgDesc.setText(show ? "您收到了新消息" : "您没有新消息");
    }
  }
}
