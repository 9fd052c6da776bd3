package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 因为 ViewPager 中加载的View 高度为自适应，所以添加 监听
 *
 */
public class AutofitViewPager extends ViewPager {

    /**
     * Delegates with no attributes, so the same page-change listener is installed.
     */
    public AutofitViewPager(final Context context) {
        this(context, null);
    }

    public AutofitViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Selecting a page triggers a new layout pass, so the pager height follows the newly shown
        // page.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(final int arg0) {
                requestLayout();
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }
        });
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are not in page order: the current page can be added before the earlier ones,
        // and pages past the offscreen limit are removed. super.onMeasure has stored each page's
        // position in its LayoutParams; that field is package-private, so it is read by reflection.
        View view = null;
        try {
            Field position = LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (!lp.isDecor && position.getInt(lp) == getCurrentItem()) {
                    view = getChildAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) { // 这笔代码不能少
            // Measures the child with the pager's own specs so its measured height is current
            // before measureHeight reads it.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, view);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * 非 EXACTLY 模式下使用当前页 View 的测量高度，AT_MOST 时不超过给定大小
     *
     */
    private int measureHeight(final int measureSpec, final View view) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // With no child for the current page the height falls back to 0.
            result = view == null ? 0 : view.getMeasuredHeight();
            if (mode == MeasureSpec.AT_MOST) {
                // For example, an AT_MOST limit of 400 with a 600-pixel child gives 400.
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
