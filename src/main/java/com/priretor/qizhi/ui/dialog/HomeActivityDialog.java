/*
 * Shows a promotional banner image from a BannerInfo, sized to three fifths of the screen width
 * with its aspect ratio kept. A close control above it is widened to match. Glide loads the image
 * with rounded corners and a placeholder. Any tap on the image or close control dismisses the
 * dialog, and an image tap also passes the BannerInfo to the DialogCallback.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.BannerInfo;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;
import com.zentalia.library.widget.glide.ImageShapeType;

public class HomeActivityDialog extends Dialog implements View.OnClickListener {
    DialogCallback dialogCallback;
    ImageView activity_image_iv;
    RelativeLayout closed_layout;

    /**
     * Read in onCreate, so it must be set before the first show. If it is null, the image keeps
     * its layout size and nothing is loaded.
     */
    public BannerInfo bannerInfo;
    public HomeActivityDialog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_homeactivity);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        activity_image_iv = (ImageView) findViewById(R.id.activity_image_iv);
        closed_layout = (RelativeLayout) findViewById(R.id.closed_layout);

        activity_image_iv.setOnClickListener(this);
        findViewById(R.id.closed_layout).setOnClickListener(this);

        if(bannerInfo != null){
            // Example: a screen 1080 pixels wide gives 1080*3/5 = 648. For a 750 by 400 image, the
            // height becomes 648*400/750 = 345 after integer division. imgInfo must be non-null
            // with a nonzero width.
            int maxWidth = getContext().getResources().getDisplayMetrics().widthPixels*3/5;
            int maxHeight = maxWidth*bannerInfo.imgInfo.height/bannerInfo.imgInfo.width;

            RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) activity_image_iv.getLayoutParams();
            image_params.height = maxHeight;
            image_params.width = maxWidth;

            RelativeLayout.LayoutParams icon_closed_params = (RelativeLayout.LayoutParams) closed_layout.getLayoutParams();
            // The close control is made wider than the image by the home_ad_closed_width
            // dimension, so with 648 it becomes 648 plus that size.
            icon_closed_params.width = maxWidth + getContext().getResources().getDimensionPixelSize(R.dimen.home_ad_closed_width);

            // An empty or null picUrl skips loading but keeps the computed size.
            if(!TextUtils.isEmpty(bannerInfo.picUrl)){
                GlideClient.loadImage(new GlideClient.Builder()
                        .content(getContext())
                        .imageUrl(bannerInfo.picUrl)
                        .imageView(activity_image_iv)
                        .imageShapeType(ImageShapeType.Round)
                        .roundCorners(10)
                        .imageScaleType(ImageScaleType.CENTERCROP)
                        .imagePlaceholder(ImagePlaceholder.PLACEHOLDER)
                        .placeHolderId(R.drawable.icon_image_loading_placeholder).build()
                );
            }
        }
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // The BannerInfo itself is the payload, so the callback can act on the tapped banner.
        if(view.getId() == R.id.activity_image_iv && dialogCallback != null){
            dialogCallback.callBack(view.getId(),bannerInfo);
        }
    }
}
