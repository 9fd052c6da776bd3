/*
 * Steps through nine guide images with previous and next buttons, then marks the guide as done and
 * closes from the last image. index, from 0 to 8, is the only state: it picks the image from imgs
 * and drives the button text and style. When the screen was launched with isPush true, leaving
 * through the final button also posts an event on RxBus.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.library.rxjava.event.RxBus;

/**
 * 开户引导
 */
public class FuturesGuideActivity extends BaseToolbarActivity {

    @BindView(R.id.iv_guide_img)
    ImageView ivGuideImg;
    @BindView(R.id.btn_guide_up)
    TextView btnGuideUp;
    @BindView(R.id.btn_guide_down)
    TextView btnGuideDown;
    /**
     * Current image position, kept between 0 and 8 by the checks in onViewClicked.
     */
    private int index = 0;
    /**
     * Nine drawables, so the valid indexes are 0 to 8.
     */
    private int[] imgs = {R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,R.drawable.guide4,R.drawable.guide5,R.drawable.guide6,R.drawable.guide7,R.drawable.guide8,R.drawable.guide9};

    public static void start(Context context, boolean isPush) {
        Intent intent = new Intent(context, FuturesGuideActivity.class);
        intent.putExtra("isPush", isPush);
        context.startActivity(intent);
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_futures_guide;
    }

    @Override
    protected void initView() {
        setTitle("开户引导");
    }

    @OnClick({R.id.btn_guide_down, R.id.btn_guide_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_guide_down:
                // Moves forward only below the last index; for example, from 7 a tap shows
                // imgs[8], and at 8 nothing changes here.
                if (index<8){
                    index++;
                    ivGuideImg.setImageResource(imgs[index]);
                    btnGuideUp.setTextAppearance(this,R.style.style_color_f3f3f3_1f222d);
                }
                // Checked before the label is changed below, so the tap that reaches image 8 only
                // relabels the button; the next tap, with index already 8, records the guide
                // through TradesManager and finishes.
                if (btnGuideDown.getText().toString().equals("去开户")){
                    TradesManager.setTradesGuide();
                    if(getIntent().getBooleanExtra("isPush", false)){
                        RxBus.getDefault().post("com.zentalia.futures.GUIDE");
                    }
                    finish();
                }

                // Reaching the last image switches the label that the check above looks for.
                if (index == 8){
                    btnGuideDown.setText("去开户");
                }
                break;
            case R.id.btn_guide_up:
                if (index>0){
                    index--;
                    ivGuideImg.setImageResource(imgs[index]);
                    // Any backward step restores the forward label, so finishing requires reaching
                    // image 8 again.
                    btnGuideDown.setText("下一条");
                }
                // At the first image the up button gets color c6; a forward step restores its
                // style through setTextAppearance.
                if (index==0){
                    btnGuideUp.setTextColor(ContextCompat.getColor(this,R.color.color_c6));
                }
                break;
        }
    }
}
