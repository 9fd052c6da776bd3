/*
 * Coordinates a trio of chart views (a TimeImageView, a WaterLineView and an IndexView) from one
 * lazily created shared instance, and builds the indicator RadioGroups that pick what they draw.
 * The views must be attached with setTimeView or setIATimeView before initWaterLineView, which
 * stores the context, measures the screen and lays out the shared rectangles. Incoming entities
 * pass through updateImage, which filters them by code and type and then either appends to the
 * current drawing or resets and rebuilds it. The cached body rectangle and the current entity are
 * shared state; nulling either one forces a full layout or redraw on the next update.
 */
package com.norsatra.base.common;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsatra.base.R;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.data.ImageDataParseUtil;
import com.norsatra.base.data.StockImageEntity;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.norsatra.base.viewinteface.QuoteInfo;
import com.norsatra.base.viewinteface.QuoteKLine;

import java.util.List;

public class NorsaTraManager {


    /**
     * Extra horizontal inset in dp applied on each side of the content area for draw types 51 to
     * 55.
     */
    public static int IA_PADDING = 10;

    private static NorsaTraManager imageInit;

    /**
     * Creates the instance on first call inside a class-level lock, so concurrent first callers
     * still share one object.
     */
    public static NorsaTraManager getIntence() {
        synchronized (NorsaTraManager.class) {
            if (imageInit == null) {
                imageInit = new NorsaTraManager();
            }
        }
        return imageInit;
    }

    //左Y轴的宽度。
    private int padding = 5;

    private int textSize;

    private Context context;

    private IEntityData imageEntity;

    private DisplayMetrics displayMetrics;

    private WaterLineView waterLineView;
    private TimeImageView timeImageView;

    private IndexView indexView;

    private Handler handler = new Handler(Looper.getMainLooper());

    //屏幕宽度
    private int screenWight;

    //区别横竖屏
    private int screenType = 1;

    /**
     * Wires the index view into the time view and starts the sub chart on MACD; this overload also
     * attaches the quote callbacks, which setIATimeView does not.
     */
    public void setTimeView(TimeImageView tiv, WaterLineView waterTiv, IndexView infoIv, QuoteInfo quoteInfo, QuoteKLine quoteKLine) {
        this.timeImageView = tiv;
        this.waterLineView = waterTiv;
        this.indexView = infoIv;
        this.indexView.setQuoteInfo(quoteInfo);
        this.timeImageView.setQuoteIndex(infoIv);
        this.timeImageView.setQuoteKLine(quoteKLine);
        tiv.setDrawTarget(TargetManager.TARGET_MACD);
    }

    public void setIATimeView(TimeImageView tiv, WaterLineView waterTiv, IndexView infoIv) {
        this.timeImageView = tiv;
        this.waterLineView = waterTiv;
        this.indexView = infoIv;
        this.timeImageView.setQuoteIndex(infoIv);
    }

    /**
     * Needs the views from setTimeView or setIATimeView; any exception, including one from views
     * not yet set, is printed and swallowed, leaving layout unfinished. Padding is 5dp rounded up,
     * so a density of 1.5 gives ceil(7.5) = 8px.
     */
    public void initWaterLineView(int entityType, Context context) {
        try {
            this.context = context;
            displayMetrics = context.getResources().getDisplayMetrics();
            screenWight = displayMetrics.widthPixels;
            padding = (int) Math.ceil(5 * displayMetrics.density);
            int type = DrawType.getDrawType(entityType);
            waterLineView.setDrawType(type);
            timeImageView.setIsShowAverageLine(true);
            setFontSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            calcViewRect(type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each view is null-checked, so the size is stored even before the views are attached.
     */
    private void setFontSize(int textSize) {
        this.textSize = textSize;
        if (waterLineView != null) {
            waterLineView.setTextSize(this.textSize);
        }
        if (timeImageView != null) {
            timeImageView.setTextSize(this.textSize);
        }
        if (indexView != null) {
            indexView.setTextSize(this.textSize);
        }
    }

    /**
     * 计算各个布局的矩形，并设置到各组件中。
     */
    private void calcViewRect(int type) {
        // The paint only measures text: ImageUtil.getLineHeight uses it to reserve the top text
        // row above the content area.
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        // All four rectangles start as copies of the cached body rectangle and are then narrowed:
        // leftY covers 0 to padding, rightY covers the last padding pixels, and content fills the
        // space between, below one text line.
        Rect bodyLayout = getBodyRect(paint, type);
        Rect leftY = new Rect(bodyLayout);
        Rect rightY = new Rect(bodyLayout);
        Rect content = new Rect(bodyLayout);
        Rect timeLineTop = new Rect(bodyLayout);
        switch (type) {
            case 0:
            case 18:
            case 19:
            case 22:
                leftY.right = padding;
                rightY.left = bodyLayout.right - padding;
                if (screenType == 2) {
                    content.top = ImageUtil.getLineHeight(paint);
                } else {
                    content.top = ImageUtil.getLineHeight(paint);
                    leftY.left = 0;
                    leftY.right = leftY.left + padding;
                    rightY.left = bodyLayout.right - padding;
                }
                timeLineTop.left = leftY.right;
                // The time-label strip starts at the body's bottom edge, so the content area ends
                // exactly where the strip begins.
                timeLineTop.top = bodyLayout.bottom;
                timeLineTop.right = bodyLayout.right;
                content.left = leftY.right;
                content.right = rightY.left;
                content.bottom = timeLineTop.top;
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                leftY.right = padding;
                rightY.left = bodyLayout.right - padding;
                if (screenType == 2) {
                    content.top = ImageUtil.getLineHeight(paint);
                } else {
                    content.top = ImageUtil.getLineHeight(paint);
                    leftY.left = 0;
                    leftY.right = leftY.left + padding;
                    rightY.left = bodyLayout.right - padding;
                }
                timeLineTop.left = leftY.right;
                timeLineTop.top = bodyLayout.bottom;
                timeLineTop.right = bodyLayout.right;
                // Content area is inset by an extra margin on both sides
                content.left = leftY.right + dip2px(context, IA_PADDING);
                content.right = rightY.left - dip2px(context, IA_PADDING);
                content.bottom = timeLineTop.top;
                break;
            default:
                leftY.right = padding;
                rightY.left = bodyLayout.right - padding;
                timeLineTop.left = leftY.right;
                timeLineTop.top = bodyLayout.bottom;
                // Unlike the listed types, the default case stops the time strip at the right axis
                // instead of running to the body edge.
                timeLineTop.right = rightY.left;
                if (screenType == 2) {
                    content.top = ImageUtil.getLineHeight(paint);
                } else {
                    content.top = content.top = ImageUtil.getLineHeight(paint);
                    leftY.left = 0;
                    leftY.right = leftY.left + padding;
                    rightY.left = bodyLayout.right - padding;
                }
                content.left = leftY.right;
                content.right = rightY.left;

                content.bottom = timeLineTop.top;
                break;
        }

        // The same rectangle objects go to both chart views; the index view receives only the
        // content area.
        waterLineView.setDrawRect(leftY, rightY, content, timeLineTop);

        timeImageView.setDrawRect(leftY, rightY, content, timeLineTop, type);

        indexView.setImageRect(content, type);

    }

    private Rect bodyLayoutRect;

    /**
     * Computed once and cached until something sets bodyLayoutRect to null. When the view reports
     * a height of 150 or less (for example, before it has been measured), 280dp is used instead,
     * which is 840px at density 3.
     */
    private Rect getBodyRect(Paint paint, int type) {
        if (bodyLayoutRect == null) {
            if (displayMetrics == null && context != null) {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
            int width = screenWight;
            int height = 0;
            if (timeImageView != null) {
                height = timeImageView.getImageHeight() - padding;
                width = timeImageView.getImageWidth();
            }
            if (height <= 150) {
                height = (int) Math.ceil(280 * displayMetrics.density);
            }
            if (width <= 0) {
                width = screenWight;
            }
            bodyLayoutRect = new Rect(padding, 0, width, height);
            // Shrinks by 1px on each side, so the stored height is (imageHeight - padding) - 2;
            // updateView relies on this when it compares against the view's current height.
            bodyLayoutRect.inset(1, 1);
        }
        return bodyLayoutRect;
    }

    /**
     * Drops updates whose entity code does not match the type number, and duplicates of the last
     * element, before appending and redrawing.
     */
    public void addLastElement(StockImageEntity stockImageEntity, int imageType, String time, String lastValue, String averageValue, String rateValue, String volume) {
        String imageId = String.valueOf(imageType);
        if (imageId != null && !stockImageEntity.innerCode().equals(imageId)) {
            return;
        }

        boolean isEqualLast = ImageDataParseUtil.isEqualLastElement(stockImageEntity, time, lastValue, volume);

        if (isEqualLast) {//If equal with last element, do nothing.
            return;
        }
        ImageDataParseUtil.addLastElement(stockImageEntity, time, lastValue, averageValue, rateValue, volume);

        updateImage(stockImageEntity);
    }

    /**
     * Shares the redraw path of the public updateImage without the code and type checks.
     */
    private void updateImage(IEntityData imageEntity) {
        if (imageEntity == null) return;
        waterLineView.setDayNightType(imageEntity.daynight());
        if (imageEntity != null && imageEntity.size() == 0) {
            clearDrawState();
        } else {
            setImageEntity(imageEntity);
        }
    }

    /**
     * Timeline view data update.
     */
    public void updateImage(IEntityData imageEntity, String imageId, int imageType) {
        // Ignores null entities and entities for another code or chart type. An empty entity
        // clears the drawing rather than drawing nothing.
        if (imageEntity == null) {
            return;
        }
        if (imageId != null && !imageId.equals(imageEntity.innerCode())) {
            return;
        }
        if (imageType != imageEntity.imageType()) {
            return;
        }
        waterLineView.setDayNightType(imageEntity.daynight());
        if (imageEntity.size() == 0) {
            clearDrawState();
        } else {
            setImageEntity(imageEntity);
        }
    }

    /**
     * An entity with the same code and type as the current one counts as equal and takes the light
     * path; anything else resets the views first. The reset nulls this.imageEntity, so the
     * assignment after it must follow it.
     */
    private void setImageEntity(IEntityData imageEntity) {
        if (imageEntity == null) {
            return;
        }
        boolean isEqual = false;
        if (this.imageEntity == null) {
            isEqual = false;
        } else {
            isEqual = imageEntityEquals(this.imageEntity, imageEntity);
        }
        if (!isEqual) {
            resetDrawState();
        }
        this.imageEntity = imageEntity;
        if (isEqual) {
            updateView(true);
        } else {
            updateView(false);
        }
    }

    /**
     * For a new entity, the draw type, layout and data are all refreshed; for the same entity,
     * only the time view receives data with isEqual true and is redrawn.
     */
    private void updateView(boolean isEqual) {
        if (!isEqual) {
            int type = DrawType.getDrawType(imageEntity.imageType());
            waterLineView.setDrawType(type);
            timeImageView.setDrawType(type);
            //区分横竖屏之后的一些处理
            if (bodyLayoutRect != null) {
                if (timeImageView != null) {
                    // The cached rectangle is dropped when the view's height no longer matches it,
                    // for example after a rotation. A 600px view with 8px padding expects 600 - 2
                    // - 8 = 590.
                    if ((timeImageView.getImageHeight() - 2 - padding) != bodyLayoutRect.height()) {
                        bodyLayoutRect = null;
                    }
                }
            }
            calcViewRect(type);
            waterLineView.setImageData(imageEntity);
            timeImageView.setImageData(imageEntity, isEqual);
            waterLineView.invalidate();
            timeImageView.postInvalidate();
        } else {
            timeImageView.setImageData(imageEntity, isEqual);
            timeImageView.postInvalidate();
        }
    }

    /**
     * Whether both entities describe the same image (same code and type).
     */
    private static boolean imageEntityEquals(IEntityData target, IEntityData source) {
        if (target == null || source == null) {
            return false;
        }
        // An empty current entity and a non-empty new one count as different, so the first real
        // data takes the full reset and layout path.
        if (target.size() == 0 && source.size() != 0) {
            return false;
        }
        return target.innerCode().equals(source.innerCode()) && target.imageType() == source.imageType();
    }

    /**
     * Does nothing when no entity is held, so the cached rectangle is kept in that case.
     */
    private void resetDrawState() {
        if (imageEntity != null) {
            imageEntity = null;
            bodyLayoutRect = null;
            waterLineView.resetDrawState();
            timeImageView.resetDrawState();
        }
    }

    /**
     * Clears data and the cached layout, then reruns initialization for the new type with the
     * index line turned off.
     */
    public void changeImageType(int imageType, Context context) {
        clearDrawState();
        bodyLayoutRect = null;
        initWaterLineView(imageType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.invalidate();
    }

    /**
     * Clear data when no line or no data.
     */
    public void clearDrawState() {
        // Only acts while an entity is held; setting it to null makes the next setImageEntity take
        // the full rebuild path.
        if (imageEntity != null) {
            imageEntity = null;
            timeImageView.resetDrawState();
            timeImageView.invalidate();
            indexView.resetDrawState();
        }
    }

    /**
     * Screen direction change make the following change.
     */
    public void screenChange(int imageType, IEntityData entityData, Context context) {
        // Unlike the delayed overload, this draws the passed-in entity immediately instead of the
        // held one.
        bodyLayoutRect = null;
        initWaterLineView(imageType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.setImageData(entityData, false);
        timeImageView.invalidate();
    }

    /**
     * 设置横屏
     */
    public void setHorizontalBoo(boolean horizontalBoo) {
        timeImageView.setHorizontalBoo(horizontalBoo);
    }

    /**
     * Screen direction change make the following change.
     */
    public void screenChange(final int imageType, final Context context) {
        // Waits 200ms on the main thread, after requestLayout has asked for the new size, and
        // redraws with the entity currently held; that entity may be null if it was cleared in the
        // meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bodyLayoutRect = null;
                timeImageView.requestLayout();
                initWaterLineView(imageType, context);
                timeImageView.setDrawIndexLine(false);
                timeImageView.setImageData(imageEntity, false);
                timeImageView.invalidate();
                waterLineView.invalidate();
            }
        }, 200);
    }

    /**
     * 设置指标view
     */
    public void setTargetView(RadioGroup rgTarget, RadioGroup rgTarget2, boolean isDay, OnClickVipItemListener onClickVipItemListener) {
        // Uses the context saved by initWaterLineView, so that call must come first; the default
        // selections come from TargetManager.
        addTargetRadioButton(context, rgTarget, TargetManager.TARGET_HEADER_INDEX, TargetManager.mainList, isDay);
        addTargetRadioButton(context, rgTarget2, TargetManager.TARGET_FOOTER_INDEX, TargetManager.viceList, isDay);
        this.vipItemListener = onClickVipItemListener;
        rgTarget.setOnCheckedChangeListener(mainListener);
        rgTarget2.setOnCheckedChangeListener(viceListener);
    }

    /**
     * Rebuilds the group from scratch and adds a button only for each visible bean. The button's
     * id is the bean's index, which is the checkedId the listeners receive. A bean whose index
     * equals defaultIndex becomes checked.
     */
    public void addTargetRadioButton(Context context, RadioGroup rotationgroup, int defaultIndex, List<TargetBean> targetBeanList, boolean isDay) {
        if (rotationgroup == null) {
            return;
        }
        rotationgroup.clearCheck();
        rotationgroup.removeAllViews();
        for (TargetBean targetBean : targetBeanList) {
            if (!targetBean.isShow()) {
                continue;
            }
            RadioButton rb = new RadioButton(context);
            rb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 30)));
            rb.setId(targetBean.getIndex());
            rb.setText(targetBean.getAcronymName());
            // Passing 0 removes the radio circle, leaving only the colored text.
            rb.setButtonDrawable(0);
            rb.setTextColor(ContextCompat.getColorStateList(context, isDay ? R.color.color_radiobutton_1f222d_c9 : R.color.color_radiobutton_c5_c9));
            rb.setTextSize(12);
            rb.setGravity(Gravity.CENTER);
            rotationgroup.addView(rb);
            if (targetBean.getIndex() == defaultIndex) {
                rotationgroup.check(rb.getId());
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 30dp at density 1.5 gives 45.5, which truncates to 45.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private OnClickVipItemListener vipItemListener;

    /**
     * The VIP listener, if set, can veto a choice; on a veto the group is re-checked to the stored
     * main selection. With no listener, every choice is accepted and saved.
     */
    RadioGroup.OnCheckedChangeListener mainListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean click = false;
            if (vipItemListener != null) {
                click = vipItemListener.onClickItem(checkedId);
            } else {
                click = true;
            }

            if (click) {
                TargetManager.setSelectMain(group.getContext(), checkedId);
                if (checkedId == TargetManager.TARGET_MA) {
                    timeImageView.setDrawMainTarget(TargetManager.TARGET_MA);
                } else if (checkedId == TargetManager.TARGET_BOLL) {
                    timeImageView.setDrawMainTarget(TargetManager.TARGET_BOLL);
                } else if (checkedId == 12) {
                    timeImageView.setDrawMainTarget(12);
                } else if (checkedId == 13) {
                    timeImageView.setDrawMainTarget(13);
                }
            } else {
                // Restores the choice saved by TargetManager, so the visible selection matches
                // what is being drawn.
                group.check(TargetManager.getSelectMain(group.getContext()));
            }
        }
    };

    /**
     * Works like the main listener, but stores the vice selection and sets the sub-chart target.
     */
    RadioGroup.OnCheckedChangeListener viceListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            boolean click = false;
            if (vipItemListener != null) {
                click = vipItemListener.onClickItem(checkedId);
            } else {
                click = true;
            }
            if (click) {
                TargetManager.setSelectVice(group.getContext(), checkedId);
                if (checkedId == TargetManager.TARGET_VOL) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_VOL);
                } else if (checkedId == TargetManager.TARGET_MACD) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_MACD);
                } else if (checkedId == TargetManager.TARGET_KDJ) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_KDJ);
                } else if (checkedId == TargetManager.TARGET_RSI) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_RSI);
                } else if (checkedId == TargetManager.TARGET_BIAS) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_BIAS);
                } else if (checkedId == TargetManager.TARGET_CCI) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_CCI);
                } else if (checkedId == TargetManager.TARGET_WR) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_WR);
                } else if (checkedId == TargetManager.TARGET_DMI) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_DMI);
                } else if (checkedId == TargetManager.TARGET_ROC) {
                    timeImageView.setDrawTarget(TargetManager.TARGET_ROC);
                } else if (checkedId == 11) {
                    timeImageView.setDrawTarget(11);
                }
            } else {
                group.check(TargetManager.getSelectVice(group.getContext()));
            }
        }

    };


    /**
     * Returns whether the checked indicator may be used; false reverts the selection.
     */
    public interface OnClickVipItemListener {
        boolean onClickItem(int checkedId);
    }
}
