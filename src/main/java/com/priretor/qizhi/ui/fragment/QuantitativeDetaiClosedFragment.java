/*
 * Shows the details of a closed quantitative trading signal: its title, contract, close time,
 * outcome, a chart image with positioned labels, and the opening reason and picture. The view is
 * inflated once and cached in mView. Data comes either as a serialized QuantitativeStrategyInfo in
 * the arguments, rendered at once, or as an id passed to the presenter, which was built with this
 * fragment as its view. setDatat fills the widgets, picks the outcome-specific visibility, sizes
 * the chart, and defers label placement until the chart has been measured. The click handlers read
 * the shared quantitativeStrategyInfo field.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.presenter.vip.QuantitativeDetaiPresenter;
import com.priretor.qizhi.tool.ApplicationManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.common.GestureImageActivity;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.ArrayList;

public class QuantitativeDetaiClosedFragment extends BaseFragment implements IQuantitativeDetaiView{

    /**
     * Cached root view; a non-null value makes onCreateView skip inflation and loading and return
     * the existing hierarchy.
     */
    View mView;
    QuantitativeDetaiPresenter presenter;
    /**
     * Strategy used by the click handlers; stays null until data is passed in or setDatat is first
     * called with a non-null value.
     */
    QuantitativeStrategyInfo quantitativeStrategyInfo;

    TextView strategy_id_tv;
    TextView strategy_state_tv;
    TextView strategy_time_tv;
    TextView contract_name_tv;
    ImageView market_iv;
    RelativeLayout strategy_state_time_layout;
    TextView strategy_open_time_tv;
    TextView strategy_closed_time_tv;
    ImageView stop_state_iv;
    TextView stop_state_value_tv;
    ImageView strategy_state_tip_iv;
    TextView cost_value_tv;
    TextView reason_tv;

    TextView tip_tv;
    ImageView draweeImage;
    TextView content_tv;
    TextView resume_tv;
    TextView signal_tip;
    TextView big_image_tip;
    TextView open_price_tv;

    /**
     * Stores only the id under "id"; onCreateView then finds no "data" entry and asks the
     * presenter to load that id.
     */
    public static QuantitativeDetaiClosedFragment instance(int id) {
        QuantitativeDetaiClosedFragment fragment = new QuantitativeDetaiClosedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the whole object under "data", so onCreateView renders it directly with no presenter
     * request.
     */
    public static QuantitativeDetaiClosedFragment instance(QuantitativeStrategyInfo info) {
        QuantitativeDetaiClosedFragment fragment = new QuantitativeDetaiClosedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mView == null){
            mView = inflater.inflate(R.layout.closed_quantitative_detail_item, null);
            presenter = new QuantitativeDetaiPresenter(getContext(), this);
            initView();
            setListener();
            // "data" is checked first, so a bundle holding both keys never triggers a load by id.
            quantitativeStrategyInfo = (QuantitativeStrategyInfo) getArguments().getSerializable("data");
            if(quantitativeStrategyInfo != null){
                setDatat(quantitativeStrategyInfo);
            }else {
                // A bundle without "id" falls back to -1, and the presenter is then asked for the
                // string "-1".
                int id = getArguments().getInt("id", -1);
                presenter.getData(String.valueOf(id));
            }
        }
        return mView;
    }

    /**
     * Binds every widget field once; setListener and setDatat both dereference these fields, so
     * this must run before either.
     */
    void initView(){
        strategy_id_tv = (TextView) mView.findViewById(R.id.strategy_id_tv);
        strategy_state_tv = (TextView) mView.findViewById(R.id.strategy_state_tv);
        strategy_time_tv = (TextView) mView.findViewById(R.id.strategy_time_tv);
        contract_name_tv = (TextView) mView.findViewById(R.id.contract_name_tv);
        market_iv = (ImageView) mView.findViewById(R.id.market_iv);
        strategy_state_time_layout = (RelativeLayout) mView.findViewById(R.id.strategy_state_time_layout);
        strategy_open_time_tv = (TextView) mView.findViewById(R.id.strategy_open_time_tv);
        strategy_closed_time_tv = (TextView) mView.findViewById(R.id.strategy_closed_time_tv);
        stop_state_iv = (ImageView) mView.findViewById(R.id.stop_state_iv);
        stop_state_value_tv = (TextView) mView.findViewById(R.id.stop_state_value_tv);
        strategy_state_tip_iv = (ImageView) mView.findViewById(R.id.strategy_state_tip_iv);
        cost_value_tv = (TextView) mView.findViewById(R.id.cost_value_tv);
        reason_tv = (TextView) mView.findViewById(R.id.reason_tv);
        tip_tv = (TextView) mView.findViewById(R.id.tip_tv);
        draweeImage = (ImageView) mView.findViewById(R.id.draweeImage);
        content_tv = (TextView) mView.findViewById(R.id.content_tv);
        signal_tip = (TextView) mView.findViewById(R.id.signal_tip);
        big_image_tip = (TextView) mView.findViewById(R.id.big_image_tip);
        resume_tv = (TextView) mView.findViewById(R.id.resume_tv);
        open_price_tv = (TextView) mView.findViewById(R.id.open_price_tv);
    }

    /**
     * Both trade buttons share trade(); setDatat shows at most one of them per outcome.
     */
    void setListener(){
        mView.findViewById(R.id.trade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trade();
            }
        });

        mView.findViewById(R.id.trade2_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trade();
            }
        });

        mView.findViewById(R.id.set_warning_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A missing live listener makes the tap do nothing; any exception, including a
                    // null strategy or product, shows a short toast instead.
                    if (QzcManager.getLiveListener() != null) {
                        QzcManager.getLiveListener().openMarketWarningActivity(getContext(), quantitativeStrategyInfo.product.symbol);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "获取Id失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        draweeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quantitativeStrategyInfo == null){
                    return;
                }
                // The viewer gets a one-item list holding openImg with the screen width appended
                // as a width query parameter, and opens at position 0.
                String url = quantitativeStrategyInfo.openImg;
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url + "?imageView2/0/w/" + ApplicationManager.screenWidth);
                Intent intent = new Intent(getContext(), GestureImageActivity.class);
                intent.putStringArrayListExtra("urls", urls);
                intent.putExtra("defaultPosition", 0);
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * If quantitativeStrategyInfo or its product is null, the resulting exception is caught and a
     * toast is shown rather than the listener being called.
     */
    void trade(){
        if (QzcManager.getLiveListener() != null) {
            try {
                QzcManager.getLiveListener().openMarketActivity(getActivity(), quantitativeStrategyInfo.product.symbol);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "获取交易界面异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setDatat(QuantitativeStrategyInfo quantitativeStrategyInfo) {
        // getString and getResources below need an attached fragment, so a callback arriving after
        // detach is dropped.
        if(getActivity() == null){
            return;
        }
        if(quantitativeStrategyInfo == null){
            return;
        }
        // Only the first strategy is kept for the click handlers; later calls still render their
        // own argument but leave the stored one unchanged.
        if(this.quantitativeStrategyInfo == null){
            this.quantitativeStrategyInfo = quantitativeStrategyInfo;
        }
        strategy_id_tv.setText("量化交易信号" + StringUtil.formatNull(String.valueOf(quantitativeStrategyInfo.id)));
        contract_name_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.product.getProductName()));
        strategy_time_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeAt));
        // This text is replaced again by the ctype branch below, which alone decides what
        // cost_value_tv shows.
        cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));

        resume_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.resume));
        open_price_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));

        // An empty close reason hides the label entirely, so it takes no space in the layout.
        if(TextUtils.isEmpty(quantitativeStrategyInfo.closeReason)) {
            reason_tv.setText("");
            reason_tv.setVisibility(View.GONE);
        }else {
            reason_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closeReason));
            reason_tv.setVisibility(View.VISIBLE);
        }

        // The cost label appears only when ctype is 1; the pre-draw step positions it under the
        // same condition.
        if (quantitativeStrategyInfo.ctype == 1){
            cost_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.point));
            cost_value_tv.setVisibility(View.VISIBLE);
        }else {
            cost_value_tv.setText("");
            cost_value_tv.setVisibility(View.GONE);
        }

        // Profit and loss outcomes show the close point, hide the warning and first trade buttons,
        // and show trade2_btn; the timeout case does the reverse. Any other closeStatus leaves
        // these views as the layout or an earlier call left them.
        if(quantitativeStrategyInfo.closeStatus == 1){//止盈
            strategy_state_tip_iv.setVisibility(View.VISIBLE);
            strategy_state_tip_iv.setImageResource(R.mipmap.vip_success_ic);
            strategy_state_tv.setText(getString(R.string.signal_success));
            stop_state_value_tv.setVisibility(View.VISIBLE);
            stop_state_iv.setVisibility(View.VISIBLE);
            stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            stop_state_iv.setImageResource(R.mipmap.stop_profit);
            mView.findViewById(R.id.set_warning_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade2_btn).setVisibility(View.VISIBLE);
        }else if(quantitativeStrategyInfo.closeStatus == 2){//止损
            strategy_state_tip_iv.setVisibility(View.VISIBLE);
            strategy_state_tip_iv.setImageResource(R.mipmap.vip_fail_ic);
            strategy_state_tv.setText(getString(R.string.signal_fail));
            stop_state_value_tv.setVisibility(View.VISIBLE);
            stop_state_iv.setVisibility(View.VISIBLE);
            stop_state_value_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.closePoint));
            stop_state_iv.setImageResource(R.mipmap.stop_loss);
            mView.findViewById(R.id.set_warning_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade_btn).setVisibility(View.GONE);
            mView.findViewById(R.id.trade2_btn).setVisibility(View.VISIBLE);
        }else if(quantitativeStrategyInfo.closeStatus == 4){//超时
            strategy_state_tip_iv.setVisibility(View.VISIBLE);
            strategy_state_tip_iv.setImageResource(R.mipmap.vip_out_time_ic);
            strategy_state_tv.setText(getString(R.string.signal_out_time));
            stop_state_value_tv.setText("");
            stop_state_value_tv.setVisibility(View.GONE);
            stop_state_iv.setVisibility(View.GONE);
            mView.findViewById(R.id.set_warning_btn).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.trade_btn).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.trade2_btn).setVisibility(View.GONE);
        }

        if(quantitativeStrategyInfo.imageInfo != null){
            // The chart spans the screen width minus the margin on both sides, and its height
            // keeps the source aspect ratio. Example: screen 1080, margin 30, image 800x400 gives
            // width 1020 and height 400*1020/800 = 510.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int left_right_margin = getResources().getDimensionPixelSize(R.dimen.new_vip_image_strategy_margin_left);
            int imageWidth = screenWidth - left_right_margin - left_right_margin;
            int imageHeight = (int)(quantitativeStrategyInfo.imageInfo.height * imageWidth * 1.0f / quantitativeStrategyInfo.imageInfo.width);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) market_iv.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            market_iv.setLayoutParams(params);
            GlideClient.loadImage(new GlideClient.Builder()
                    .content(getActivity())
                    .imageUrl(quantitativeStrategyInfo.imageInfo.url)
                    .imageView(market_iv)
                    .imageScaleType(ImageScaleType.FITCENTER)
                    .build());
        }

        // Measured sizes are only known after layout, so label placement waits for the next
        // pre-draw pass; the listener removes itself first so it runs once, and returns true so
        // drawing continues. Each call to setDatat registers a new one.
        market_iv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        market_iv.getViewTreeObserver().removeOnPreDrawListener(this);
                        int strategy_image_width = market_iv.getMeasuredWidth();
                        int strategy_image_height = market_iv.getMeasuredHeight();
                        int cost_value_tv_height = cost_value_tv.getMeasuredHeight();

                        // Inside this listener quantitativeStrategyInfo is the method parameter,
                        // not the field, so the labels follow the strategy being rendered.
                        setStrategyPointTimeLeftMargin(strategy_image_width, String.valueOf(quantitativeStrategyInfo.openPosition), quantitativeStrategyInfo.openAt, strategy_open_time_tv);
                        setStrategyPointTimeLeftMargin(strategy_image_width, String.valueOf(quantitativeStrategyInfo.closePosition), quantitativeStrategyInfo.closeAt, strategy_closed_time_tv);

                        if (quantitativeStrategyInfo.ctype == 1){
                            setCostValueTopMargin(strategy_image_width, strategy_image_height, cost_value_tv, cost_value_tv_height, String.valueOf(quantitativeStrategyInfo.handlePointPosition));
                            setStrategyCostValueLeftMargin(strategy_image_width, String.valueOf(quantitativeStrategyInfo.openPosition), quantitativeStrategyInfo.point, cost_value_tv);
                        }

                        return true;
                    }
                }
        );

        // With no opening reason and no opening image, the whole opening section, including
        // signal_tip, is hidden; otherwise text and image are shown or hidden independently and
        // signal_tip is left as it was.
        if (    TextUtils.isEmpty(quantitativeStrategyInfo.openReason) && TextUtils.isEmpty(quantitativeStrategyInfo.openImg)){
            content_tv.setVisibility(View.GONE);
            draweeImage.setVisibility(View.GONE);
            signal_tip.setVisibility(View.GONE);
            big_image_tip.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(quantitativeStrategyInfo.openReason)){
                content_tv.setVisibility(View.GONE);
            }else {
                content_tv.setVisibility(View.VISIBLE);
                content_tv.setText(StringUtil.formatNull(quantitativeStrategyInfo.openReason));
            }

            if(TextUtils.isEmpty(quantitativeStrategyInfo.openImg)){
                draweeImage.setVisibility(View.GONE);
                big_image_tip.setVisibility(View.GONE);
            }
            else{
                big_image_tip.setVisibility(View.VISIBLE);
                draweeImage.setVisibility(View.VISIBLE);
                // Centre-crop with a placeholder while loading; a tap on this image opens the
                // full-size viewer built in setListener.
                GlideClient.loadImage(new GlideClient.Builder()
                        .content(getActivity())
                        .imageUrl(quantitativeStrategyInfo.openImg)
                        .imageView(draweeImage)
                        .imageScaleType(ImageScaleType.CENTERCROP)
                        .imagePlaceholder(ImagePlaceholder.PLACEHOLDER)
                        .placeHolderId(R.mipmap.k_default_icon)
                        .build());
            }
        }
    }

    /**
     * Puts the view's bottom edge on a line at highRisk percent of the image height by subtracting
     * the view's own height. Example: height 600, "25", view 40 gives 150 - 40 = 110. The string
     * must parse as a double after formatting, or Double.valueOf throws.
     */
    void setMarkLineTopMargin(int strategy_image_width, int strategy_image_height,LinearLayout lin, int height, String highRisk){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lin.getLayoutParams();
                int high_top = (int)(strategy_image_height * Double.valueOf(StringUtil.formatNumberString(highRisk)) / 100) - height;
                params.topMargin = high_top;
                lin.setLayoutParams(params);
    }

    /**
     * Centres the label vertically on a line at value percent of the image height. Example: height
     * 600, value "40", label 20 gives 240 - 10 = 230.
     */
    void setCostValueTopMargin(int strategy_image_width, int strategy_image_height,TextView tv, int height, String value){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        params.topMargin = (int)(strategy_image_height * Double.valueOf(StringUtil.formatNumberString(value)) / 100) - (int)(height / 2f);
        tv.setLayoutParams(params);
    }

    /**
     * Places the label so two thirds of its text width lies left of the x position openPosition
     * percent across the image. Example: width 1000, "25", text 90 gives 25000 / 100 = 250, then
     * 250 - 60 = 190. The text is measured with the label's paint before it is set.
     */
    void setStrategyPointTimeLeftMargin(int strategy_image_width,String openPosition, String openAt, TextView tv){
        int strategy_open_time_tv_width = (int) tv.getPaint().measureText(openAt);
        int left = (int) (strategy_image_width * Double.valueOf(StringUtil.formatNumberString(openPosition)));
        // Integer division after the cast truncates, so fractional pixels are dropped before the
        // text offset is subtracted.
        left = left / 100;
        left = left - (int)(strategy_open_time_tv_width * 2f / 3);
        RelativeLayout.LayoutParams one_params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        one_params.leftMargin = left;
        tv.setLayoutParams(one_params);
        tv.setText(openAt);
    }

    /**
     * Aligns the label's right edge with the opening position: with width 1000, "25" and text
     * width 80, the left margin is 250 - 80 = 170.
     */
    void setStrategyCostValueLeftMargin(int strategy_image_width,String openPosition, String point, TextView tv){
        int cost_value_tv_width =  (int) tv.getPaint().measureText(point);
        int left = (int) (strategy_image_width * Double.valueOf(StringUtil.formatNumberString(openPosition)));
        left = left / 100;
        left = left - cost_value_tv_width;
        RelativeLayout.LayoutParams one_params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        one_params.leftMargin = left;
        tv.setLayoutParams(one_params);
        tv.setText(point);
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String msg) {

    }

    @Override
    public void showTip(String msg) {
        if(getActivity() == null){
            return;
        }
        // Messages go through formatNull before the toast, and nothing is shown once the fragment
        // has no activity.
        Util.toast(getActivity(), StringUtil.formatNull(msg));
    }
}
