/*
 * Shows a strategy signal as a floating window and updates it as new signals arrive. Callers start
 * it through one of two start helpers, each of which puts a different bean into the intent.
 * onStartCommand inflates and binds the layout once and fills it from whichever bean is present.
 * On the first start only, it creates the FloatingViewManager and adds the window; later starts
 * only refresh the content. The close button, the manager's finish callback and the RxBus stop
 * event each stop the service, and teardown then runs through onDestroy.
 */
package com.zentalia.futures.model.strategy;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategySignalListBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.floatingview.FloatingViewListener;
import com.zentalia.futures.widgets.floatingview.FloatingViewManager;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.LogUtils;
import com.zentalia.library.utils.StringUtils;

import java.util.Locale;

public class FloatingViewService extends Service implements FloatingViewListener {

    /**
     * Sends a single-signal bean under the strategySingnalBean key. If an intent carried both
     * keys, onStartCommand would use this one.
     */
    public static void start(Context context, StrategySingnalBean bean) {
        Intent intentService = new Intent(context, FloatingViewService.class);
        intentService.putExtra("strategySingnalBean", bean);
        context.startService(intentService);
    }

    /**
     * Sends a list-item bean under the strategySignalListBean key, which onStartCommand renders
     * through onNewData.
     */
    public static void start(Context context, StrategySignalListBean bean) {
        Intent intentService = new Intent(context, FloatingViewService.class);
        intentService.putExtra("strategySignalListBean", bean);
        context.startService(intentService);
    }

    /**
     * Stays null until the first onStartCommand adds the window. A non-null value means the window
     * is already on screen, so later starts skip the window setup.
     */
    private FloatingViewManager mFloatingViewManager;
    /**
     * Inflated once per service instance. Its null check also guards the one-time RxBus
     * registration and view binding.
     */
    private View floatView;
    @BindView(R.id.iv_floating_close)
    ImageView ivFloatingClose;
    @BindView(R.id.tv_floating_cang)
    TextView tvFloatingCang;
    @BindView(R.id.tv_floating_name)
    TextView tvFloatingName;
    @BindView(R.id.tv_floating_price)
    TextView tvFloatingPrice;
    @BindView(R.id.tv_floating_side)
    TextView tvFloatingSide;
    @BindView(R.id.tv_floating_offset)
    TextView tvFloatingOffset;
    @BindView(R.id.tv_floating_type)
    TextView tvFloatingType;
    @BindView(R.id.tv_floating_side1)
    TextView tvFloatingSide1;
    private Unbinder unbinder;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only works as a started service.
        return null;
    }

    @OnClick(R.id.iv_floating_close)
    public void onClick(View view) {
        onFinishFloatingView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binding has to happen before onData or onNewData below, because both write directly into
        // the bound view fields.
        if (floatView == null) {
            floatView = LayoutInflater.from(FloatingViewService.this).inflate(R.layout.view_floating_window, null, false);
            RxBus.getDefault().register(this);
            unbinder = ButterKnife.bind(this, floatView);
        }
        StrategySingnalBean strategySingnalBean = (StrategySingnalBean) intent.getSerializableExtra("strategySingnalBean");
        StrategySignalListBean listBean = (StrategySignalListBean) intent.getSerializableExtra("strategySignalListBean");
        // The single-signal bean takes precedence, and the list bean is used only when that extra
        // is absent.
        if (strategySingnalBean != null)
            onData(strategySingnalBean);
        else if (listBean != null) {
            onNewData(listBean);
        }
        // Once the manager exists, the window is already showing, so the refresh above is all that
        // later starts do. Only the first start goes on to build the window and return
        // START_REDELIVER_INTENT.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }
        LogUtils.d("悬浮窗Service已启动");
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // If the WindowManager is unavailable, the metrics stay at zero, and the position
            // below is computed from a zero width and height.
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        mFloatingViewManager = new FloatingViewManager(this, this);
        final FloatingViewManager.Configs configs = new FloatingViewManager.Configs();
        // The window is 175dp wide. Its x is half the screen width, and its y is half the screen
        // height less half of configs.floatingViewHeight as it stands at this point. For example,
        // on a 1080x1920 display x is 540 and y is 960 minus half that height, and with density 3
        // the overMargin becomes -24 pixels.
        configs.floatingViewWidth = DensityUtils.dip2px(this, 175);
        configs.floatingViewX = metrics.widthPixels / 2;
        configs.floatingViewY = metrics.heightPixels / 2 - configs.floatingViewHeight / 2;
        //消除角落空隙
        configs.overMargin = -(int) (8 * metrics.density);
        mFloatingViewManager.addFloatingView(floatView, configs);
        return START_REDELIVER_INTENT;
    }

    /**
     * Renders a list-item signal in a compact form. The side, offset and type rows are hidden, and
     * the price row shows the offset. side1 shows the order side on its matching colour. The cang
     * row reads the offset, 点位, then the price; for example, offset 12 and price 3500 give "12点位
     * 3500".
     */
    private void onNewData(StrategySignalListBean bean) {
        try {
            // Returns early when the views have not been bound yet.
            if (tvFloatingName == null) {
                return;
            }

            if (null == bean) {
                return;
            }

            tvFloatingName.setText(bean.getName());

            tvFloatingSide.setVisibility(View.GONE);

            tvFloatingOffset.setVisibility(View.GONE);

            tvFloatingPrice.setText(bean.getOffset());

            tvFloatingSide1.setText(bean.getOrderSide());
            tvFloatingType.setVisibility(View.GONE);
            tvFloatingSide1.setBackgroundColor(QuoteUtils.getOrderSideColor(bean.getOrderSide()));
            tvFloatingCang.setText(String.format(Locale.getDefault(), "%s点位 %s", bean.getOffset(), bean.getPrice()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        if (event.equals("com.zentalia.futures.STOP_FLOATING_VIEW"))
            FloatingViewService.this.stopSelf();
    }

    /**
     * Renders a single signal, with text and close-icon colours following the light or dark skin.
     * For strategyType 1, openClose 1 means opening and any other value means closing. For every
     * other strategy type, openClose 2 means closing and any other value means opening. Opening
     * shows tvFloatingSide and hides tvFloatingSide1, and closing does the reverse; both always
     * get the same side text and colour.
     */
    public void onData(StrategySingnalBean bean) {
        try {
            //日夜间模式
            boolean isLightSkin = SkinUtils.isLightSkin();

            tvFloatingName.setText(bean.name);
            tvFloatingName.setTextColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5));
            tvFloatingType.setTextColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5));
            tvFloatingPrice.setTextColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5));
            tvFloatingCang.setTextColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5));
            ivFloatingClose.setImageResource(isLightSkin ? R.drawable.popup_close_white : R.mipmap.popup_close);
            tvFloatingSide.setText(QuoteUtils.getOrderSide(bean.longShort));
            tvFloatingSide.setBackgroundColor(QuoteUtils.getOrderSideColor(bean.longShort));
            tvFloatingSide1.setText(QuoteUtils.getOrderSide(bean.longShort));
            tvFloatingSide1.setBackgroundColor(QuoteUtils.getOrderSideColor(bean.longShort));
            if (bean.strategyType == 1) {
                tvFloatingOffset.setText(QuoteUtils.getOffset(bean.openClose));
                if (bean.openClose == 1) {
                    //开仓
                    {
                        tvFloatingSide.setVisibility(View.VISIBLE);
                        tvFloatingSide1.setVisibility(View.GONE);
                        tvFloatingType.setText(String.format("开仓点位：%s", bean.openPrice));
                        // Builds 仓位：, then lastPos, then an arrow drawn from flower_arrow in place
                        // of the ⟶ character, then nowPos, with both positions in the skin text
                        // colour. When opening, this goes in the price row and the cang row is
                        // hidden.
                        SpannableStringBuilder spSb = new SpannableStringBuilder()
                                .append("仓位：")
                                .append(StringUtils.spannableStringColor(bean.lastPos, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)))
                                .append("  ")
                                .append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(this, R.mipmap.flower_arrow)))
                                .append("  ")
                                .append(StringUtils.spannableStringColor(bean.nowPos, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)));

                        tvFloatingPrice.setText(spSb);
                        tvFloatingCang.setVisibility(View.GONE);

                    }
                } else {
                    //平仓
                    {
                        tvFloatingSide.setVisibility(View.GONE);
                        tvFloatingSide1.setVisibility(View.VISIBLE);
                        tvFloatingType.setText(String.format("平仓点位：%s", bean.closePrice));
                        tvFloatingPrice.setText(String.format("成本价：%s", bean.openPrice));
                        // Closing shows the same position change, but in the cang row, because the
                        // price row holds the cost price here.
                        SpannableStringBuilder spSb = new SpannableStringBuilder()
                                .append("仓位：")
                                .append(StringUtils.spannableStringColor(bean.lastPos, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)))
                                .append("  ")
                                .append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(this, R.mipmap.flower_arrow)))
                                .append("  ")
                                .append(StringUtils.spannableStringColor(bean.nowPos, ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_c5)));

                        tvFloatingCang.setText(spSb);
                        tvFloatingCang.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // For other strategy types, the offset label comes from getTeacherOffset, and
                // opening shows suggested take-profit and stop-loss prices instead of positions.
                tvFloatingOffset.setText(QuoteUtils.getTeacherOffset(bean.openClose));
                if (bean.openClose == 2) {
                    //平仓
                    {
                        tvFloatingSide.setVisibility(View.GONE);
                        tvFloatingSide1.setVisibility(View.VISIBLE);
                        tvFloatingType.setText(String.format("平仓点位：%s", bean.closePrice));
                        tvFloatingPrice.setText(String.format("开仓点位：%s", bean.openPrice));
                        tvFloatingCang.setVisibility(View.GONE);
                    }
                } else {
                    //开仓
                    {
                        tvFloatingSide.setVisibility(View.VISIBLE);
                        tvFloatingSide1.setVisibility(View.GONE);
                        tvFloatingType.setText(String.format("开仓点位：%s", bean.openPrice));
                        tvFloatingPrice.setText(String.format("建议止盈：%s", bean.limitProfitPx));
                        tvFloatingCang.setText(String.format("建议止损：%s", bean.limitLossPx));
                        tvFloatingCang.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The window is removed and the bus subscription dropped before super.onDestroy. The view
        // bindings are cleared last, after the window has been removed.
        destroyFloatingView();
        try {
            RxBus.getDefault().unRegister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onFinishFloatingView() {
        // The close button and the manager's finish callback both stop the service, so all removal
        // goes through onDestroy.
        FloatingViewService.this.stopSelf();
    }

    /**
     * 删除FloatingView
     */
    private void destroyFloatingView() {
        // Nulling the manager means a repeated call only logs.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllFloatingView();
            mFloatingViewManager = null;
        }
        LogUtils.d("悬浮窗已销毁");
    }
}
