/*
 * Wires PersonalActivity's annotated fields and its click handler to views found under a root
 * view, and undoes that wiring in unbind. The head row and the username row both forward clicks to
 * target.onClick through DebouncingOnClickListener, which ignores a click that comes too soon
 * after another.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.CircleImageView;

public class PersonalActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private PersonalActivity target;

  /**
   * Held so unbind can detach the listener from this view.
   */
  private View rlPersonalHeadView;

  private View rlPersonalUsernameView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string is
    // used in that error.
    view = Utils.findRequiredView(source, R.id.rl_personal_head, "field 'rlPersonalHead' and method 'onClick'");
    target.rlPersonalHead = Utils.castView(view, R.id.rl_personal_head, "field 'rlPersonalHead'", RelativeLayout.class);
    rlPersonalHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup both finds the view and checks its type against the declared field type.
    target.tvPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
    target.tvPersonalUsername = Utils.findRequiredViewAsType(source, R.id.tv_personal_username, "field 'tvPersonalUsername'", TextView.class);
    target.civPersonalHead = Utils.findRequiredViewAsType(source, R.id.civ_personal_head, "field 'civPersonalHead'", CircleImageView.class);
    target.ivPersonalHeadHaveskin = Utils.findRequiredViewAsType(source, R.id.iv_personal_head_haveskin, "field 'ivPersonalHeadHaveskin'", ImageView.class);
    // The username row is bound only for clicks and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_personal_username, "method 'onClick'");
    rlPersonalUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    // A second unbind throws; clearing target first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPersonalHead = null;
    target.tvPersonalPhone = null;
    target.tvPersonalUsername = null;
    target.civPersonalHead = null;
    target.ivPersonalHeadHaveskin = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    rlPersonalHeadView.setOnClickListener(null);
    rlPersonalHeadView = null;
    rlPersonalUsernameView.setOnClickListener(null);
    rlPersonalUsernameView = null;

    // The base class clears its own toolbar bindings last.
    super.unbind();
  }
}
