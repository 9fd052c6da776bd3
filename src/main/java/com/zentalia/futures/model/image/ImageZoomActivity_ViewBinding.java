/*
 * Binds the zoom activity's image view and routes its clicks to toggleToolbar, on top of the
 * toolbar bindings made by the base binding; unbind may run only once and clears these bindings
 * before the base ones.
 */
package com.zentalia.futures.model.image;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.TouchImageView;

public class ImageZoomActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ImageZoomActivity target;

  private View touchImageViewClickTarget;

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageZoomActivity_ViewBinding(final ImageZoomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing; the description names both the field and the click method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.touch_image_view, "field 'touchImageView' and method 'toggleToolbar'");
    target.touchImageView = Utils.castView(view, R.id.touch_image_view, "field 'touchImageView'", TouchImageView.class);
    // Kept so unbind can detach the click listener after the activity's field has been cleared.
    touchImageViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleToolbar();
      }
    });
  }

  @Override
  public void unbind() {
    ImageZoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touchImageView = null;

    touchImageViewClickTarget.setOnClickListener(null);
    touchImageViewClickTarget = null;

    super.unbind();
  }
}
