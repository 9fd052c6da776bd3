/*
 * Connects MineFragment to the views in its layout. The constructor looks up each view by id in
 * the given root view. It stores views in the fragment's fields, casting them where a type is
 * needed. It sends clicks to the fragment's onClick and check changes on the two skin buttons to
 * its OnCheckedChanged. Each view that gets a listener is also kept in a private field here.
 * unbind later uses those fields to detach the listeners and to clear every fragment field this
 * constructor filled. Call unbind at most once, after construction.
 */
package com.zentalia.futures.model.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs, then becomes null. A null value means the bindings have
   * already been cleared.
   */
  private MineFragment target;

  /**
   * This field and the other bound* fields keep each view that has a listener attached, so unbind
   * can remove that listener. For ivPhone, the title and description views, and view_mine_about,
   * this is the only reference, because the fragment has no field for them.
   */
  private View boundCivMineHead;

  private View boundIvMineHeadHaveSkin;

  private View boundTvMineLogin;

  private View boundTvMinePhone;

  private View boundTvMineVersion;

  private View boundViewMineResetPassword;

  private View boundTvMineLogout;

  private View boundTvMsgDesc;

  private View boundViewMineQuestion;

  private View boundRbMineNightskin;

  private View boundRbMineLightskin;

  private View boundIvPhone;

  private View boundTvPhoneTitle;

  private View boundTvServiceTitle;

  private View boundIvService;

  private View boundTvServiceDesc;

  private View boundIvWarning;

  private View boundTvWarningTitle;

  private View boundTvWarningDesc;

  private View boundIvMsg;

  private View boundTvMsgTitle;

  private View boundViewMineAbout;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, so a lookup failure
    // can say which binding caused it.
    view = Utils.findRequiredView(source, R.id.civ_mine_head, "field 'civMineHead' and method 'onClick'");
    // castView checks that the found view is a CircleImageView before storing it. A layout that
    // uses another view type for this id fails here, at bind time, instead of failing later inside
    // the fragment.
    target.civMineHead = Utils.castView(view, R.id.civ_mine_head, "field 'civMineHead'", CircleImageView.class);
    boundCivMineHead = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap
    // reaches onClick only once. Every clickable view here shares the same onClick, so the
    // fragment must tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mine_head_haveskin, "field 'ivMineHeadHaveSkin' and method 'onClick'");
    target.ivMineHeadHaveSkin = Utils.castView(view, R.id.iv_mine_head_haveskin, "field 'ivMineHeadHaveSkin'", ImageView.class);
    boundIvMineHeadHaveSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_login, "field 'tvMineLogin' and method 'onClick'");
    target.tvMineLogin = Utils.castView(view, R.id.tv_mine_login, "field 'tvMineLogin'", TextView.class);
    boundTvMineLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_phone, "field 'tvMinePhone' and method 'onClick'");
    target.tvMinePhone = Utils.castView(view, R.id.tv_mine_phone, "field 'tvMinePhone'", TextView.class);
    boundTvMinePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_version, "field 'tvMineVersion' and method 'onClick'");
    target.tvMineVersion = Utils.castView(view, R.id.tv_mine_version, "field 'tvMineVersion'", TextView.class);
    boundTvMineVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mine_reset_password, "field 'viewMineResetPassword' and method 'onClick'");
    target.viewMineResetPassword = Utils.castView(view, R.id.view_mine_reset_password, "field 'viewMineResetPassword'", TextView.class);
    boundViewMineResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_logout, "field 'tvMineLogout' and method 'onClick'");
    target.tvMineLogout = Utils.castView(view, R.id.tv_mine_logout, "field 'tvMineLogout'", TextView.class);
    boundTvMineLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvMsgNum is stored but gets no listener, so it has no bound* field and unbind only clears it
    // on the fragment.
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMsgDesc, "field 'tvMsgDesc' and method 'onClick'");
    target.tvMsgDesc = Utils.castView(view, R.id.tvMsgDesc, "field 'tvMsgDesc'", TextView.class);
    boundTvMsgDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvMineSkin, rgMineSkin and llSkin are display-only fields: looked up, checked for type, and
    // stored, with no listener attached.
    target.tvMineSkin = Utils.findRequiredViewAsType(source, R.id.tvMineSkin, "field 'tvMineSkin'", TextView.class);
    target.rgMineSkin = Utils.findRequiredViewAsType(source, R.id.rg_mine_skin, "field 'rgMineSkin'", RadioGroup.class);
    target.llSkin = Utils.findRequiredViewAsType(source, R.id.llSkin, "field 'llSkin'", LinearLayout.class);
    // The field tvMineQuestion is filled from the id view_mine_question; the ids and field names
    // in this class do not always match.
    view = Utils.findRequiredView(source, R.id.view_mine_question, "field 'tvMineQuestion' and method 'onClick'");
    target.tvMineQuestion = Utils.castView(view, R.id.view_mine_question, "field 'tvMineQuestion'", TextView.class);
    boundViewMineQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // line7, line8 and line5 are stored as plain View, so these lookups need no cast.
    target.line7 = Utils.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.line8, "field 'line8'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    // No field holds this view. The cast to CompoundButton on the next line is not type-checked,
    // so a layout item with this id that is not a CompoundButton throws ClassCastException.
    view = Utils.findRequiredView(source, R.id.rb_mine_nightskin, "method 'OnCheckedChanged'");
    boundRbMineNightskin = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A CompoundButton reports both its checked and its unchecked transitions. Switching
        // between the night and light buttons can therefore call OnCheckedChanged twice, so the
        // fragment must check isChecked.
        target.OnCheckedChanged(button,isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mine_lightskin, "method 'OnCheckedChanged'");
    boundRbMineLightskin = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.OnCheckedChanged(button,isChecked);
      }
    });
    // From here on, each view only forwards clicks; none is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ivPhone, "method 'onClick'");
    boundIvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhoneTitle, "method 'onClick'");
    boundTvPhoneTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServiceTitle, "method 'onClick'");
    boundTvServiceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivService, "method 'onClick'");
    boundIvService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServiceDesc, "method 'onClick'");
    boundTvServiceDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWarning, "method 'onClick'");
    boundIvWarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWarningTitle, "method 'onClick'");
    boundTvWarningTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWarningDesc, "method 'onClick'");
    boundTvWarningDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMsg, "method 'onClick'");
    boundIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMsgTitle, "method 'onClick'");
    boundTvMsgTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mine_about, "method 'onClick'");
    boundViewMineAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases the fragment and its views, for example when the fragment's view is destroyed, so
   * that no view still refers to the fragment through a listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so even if a later step throws, the next call still
    // sees the bindings as cleared.
    this.target = null;

    // These are the same fields the constructor filled. After this point the fragment must not
    // touch them until a new binding is made.
    target.civMineHead = null;
    target.ivMineHeadHaveSkin = null;
    target.tvMineLogin = null;
    target.tvMinePhone = null;
    target.tvMineVersion = null;
    target.viewMineResetPassword = null;
    target.tvMineLogout = null;
    target.tvMsgNum = null;
    target.tvMsgDesc = null;
    target.tvMineSkin = null;
    target.rgMineSkin = null;
    target.llSkin = null;
    target.tvMineQuestion = null;
    target.line7 = null;
    target.line8 = null;
    target.line5 = null;

    // Each listener is detached before its reference is dropped. Otherwise the view would keep the
    // anonymous listener, and through it the fragment. The two skin buttons are cast back to
    // CompoundButton to clear their check-change listener.
    boundCivMineHead.setOnClickListener(null);
    boundCivMineHead = null;
    boundIvMineHeadHaveSkin.setOnClickListener(null);
    boundIvMineHeadHaveSkin = null;
    boundTvMineLogin.setOnClickListener(null);
    boundTvMineLogin = null;
    boundTvMinePhone.setOnClickListener(null);
    boundTvMinePhone = null;
    boundTvMineVersion.setOnClickListener(null);
    boundTvMineVersion = null;
    boundViewMineResetPassword.setOnClickListener(null);
    boundViewMineResetPassword = null;
    boundTvMineLogout.setOnClickListener(null);
    boundTvMineLogout = null;
    boundTvMsgDesc.setOnClickListener(null);
    boundTvMsgDesc = null;
    boundViewMineQuestion.setOnClickListener(null);
    boundViewMineQuestion = null;
    ((CompoundButton) boundRbMineNightskin).setOnCheckedChangeListener(null);
    boundRbMineNightskin = null;
    ((CompoundButton) boundRbMineLightskin).setOnCheckedChangeListener(null);
    boundRbMineLightskin = null;
    boundIvPhone.setOnClickListener(null);
    boundIvPhone = null;
    boundTvPhoneTitle.setOnClickListener(null);
    boundTvPhoneTitle = null;
    boundTvServiceTitle.setOnClickListener(null);
    boundTvServiceTitle = null;
    boundIvService.setOnClickListener(null);
    boundIvService = null;
    boundTvServiceDesc.setOnClickListener(null);
    boundTvServiceDesc = null;
    boundIvWarning.setOnClickListener(null);
    boundIvWarning = null;
    boundTvWarningTitle.setOnClickListener(null);
    boundTvWarningTitle = null;
    boundTvWarningDesc.setOnClickListener(null);
    boundTvWarningDesc = null;
    boundIvMsg.setOnClickListener(null);
    boundIvMsg = null;
    boundTvMsgTitle.setOnClickListener(null);
    boundTvMsgTitle = null;
    boundViewMineAbout.setOnClickListener(null);
    boundViewMineAbout = null;
  }
}
