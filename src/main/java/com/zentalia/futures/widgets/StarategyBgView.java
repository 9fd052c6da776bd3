/*
 * Draws a thin line along the top edge and five vertical lines that split the view into six
 * columns, in a colour chosen by the skin.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.util.SkinUtils;

/**
 * Describe:策略文章静态表格背景
 */
public class StarategyBgView extends View {

    private Paint paint;

    public StarategyBgView(Context context) {
        super(context);
        init(context);
    }

    public StarategyBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarategyBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mcontext) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The skin is read once at construction, so a later skin switch shows only after the view
        // is recreated.
        paint.setColor(mcontext.getResources().getColor(SkinUtils.isLightSkin()?R.color.color_e5e5e5:R.color.color_373737));
        paint.setStrokeWidth(0.5f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        //线条
        canvas.drawLine(0, 0, width, 0, paint);
        for(int i=1;i<=5;i++){
            // The product and division run in int arithmetic before widening to float, so a width
            // of 100 gives x = 16, 33, 50, 66 and 83.
            float x = i * width / 6;
            canvas.drawLine(x, 0, x, height, paint);
        }
    }
}
