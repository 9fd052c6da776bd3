/*
 * Shows a non-cancelable dialog holding a spinning progress drawable. onCreate builds the drawable
 * when the dialog is first shown, show starts its animation and dismiss stops it; reset stops it
 * and drops it.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.library.widget.MaterialProgressDrawable;

public class LoadingDialog extends AlertDialog {
    private String message = null;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // The back key and outside taps cannot close the dialog; it closes only through dismiss.
        setCancelable(false);
        reset();
    }

    public LoadingDialog(@NonNull Context context, int themeRedId, String _message) {
        super(context, themeRedId);
        this.message = _message;
        setCancelable(false);
    }

    public LoadingDialog(@NonNull Context context, String _message) {
        super(context);
        this.message = _message;
        setCancelable(false);
    }

    private MaterialProgressDrawable materialProgressDrawable;
    private ImageView ivDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The check guards the background and dim changes; the plain ColorDrawable has no colour,
        // so only the spinner shows, over a 0.2 dim of the screen behind.
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
            getWindow().getAttributes().dimAmount = 0.2f;
        }
        ivDialogLoading = (ImageView) findViewById(R.id.iv_dialog_loading);
        // The drawable is tied to the image view it will be drawn in; alpha 255 makes it fully
        // opaque.
        materialProgressDrawable = new MaterialProgressDrawable(getContext(), ivDialogLoading);
        materialProgressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_c9));
        materialProgressDrawable.setAlpha(255);
        materialProgressDrawable.updateSizes(0);
        ivDialogLoading.setImageDrawable(materialProgressDrawable);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the drawable exists by the time start is
        // reached.
        super.show();
        if (materialProgressDrawable != null) {
            materialProgressDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        // Stopping after dismiss keeps the animation from running while hidden.
        super.dismiss();
        if (materialProgressDrawable != null) {
            materialProgressDrawable.stop();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // onCreate is not run again by later show calls, so after reset no new drawable is made
        // and the null checks in show and dismiss skip it.
        if (materialProgressDrawable != null) {
            materialProgressDrawable.stop();
            materialProgressDrawable = null;
        }
    }


    /**
     * 显示可以转动的dialog圈的控制接口
     */
    public interface DialogControl {
        /**
         * 这里用于弹出又转圈的dialog；
         */
        LoadingDialog showLoadingDialog();

        /**
         * 隐藏这个dialog;
         */
        void hideLoadingDialog();
    }
}
