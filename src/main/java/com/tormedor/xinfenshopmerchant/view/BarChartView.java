/*
 * Draws a bar chart from the public values and labels lists, which callers fill directly. Bar
 * heights scale against maxValue, which the caller also sets. onDraw draws five grid lines with
 * integer scale labels, then centres the bars as one group, with each bar's value above it and its
 * label below. labelPaint is changed in the middle of drawing, so each change to its size, colour
 * or alignment is undone before the next step that depends on it.
 */
package com.tormedor.xinfenshopmerchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图表
 */
public class BarChartView extends View {

    public Paint barPaint;
    public Paint labelPaint;
    public Paint gridPaint;

    public List<Float> values;
    public List<String> labels;
    /**
     * Only initPaints reads this. Field initializers run before the constructor body, so this
     * default reaches barPaint; later changes take effect only through setBarColor.
     */
    public int barColor = Color.parseColor("#FF8800");
    public final float barWidth = 40f;
    public final float barSpacing = 20f;
    /**
     * Top of the scale: a bar equal to this fills the whole chart height, and the top grid line is
     * labelled with it.
     */
    public int maxValue = 0;

    public BarChartView(Context context) {
        super(context);
        initPaints();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.parseColor("#666666"));
        labelPaint.setTextSize(24);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(2);

        values = new ArrayList<>();
        labels = new ArrayList<>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values == null || values.isEmpty()) return;

        int width = getWidth();
        int height = getHeight();
        int paddingBottom = 60;
        int paddingTop = 20;
        int chartHeight = height - paddingBottom - paddingTop;

        // 水平网格线
        int gridCount = 4;
        for (int i = 0; i <= gridCount; i++) {
            float y = paddingTop + chartHeight / (float) gridCount * i;
            canvas.drawLine(0, y, width, y, gridPaint);
            // Integer labels, e.g. maxValue 10 gives 10, 8, 5, 3, 0: the bottom line is 0.
            int val = maxValue - maxValue * i / gridCount;
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setTextSize(20);
            canvas.drawText(String.valueOf(val), 4, y - 4, labelPaint);
        }
        // Restores the centred 24px style that the value and label text below expect, after the
        // grid labels switched to left-aligned 20px.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(24);

        int n = values.size();
        float totalWidth = n * barWidth + (n - 1) * barSpacing;
        // Example: 3 bars take 3*40 + 2*20 = 160px, so on a 400px-wide view the first bar starts
        // at 120 and the second at 180.
        float startX = (width - totalWidth) / 2;

        for (int i = 0; i < n; i++) {
            float val = values.get(i);
            // Bars grow up from the baseline. Value 50 with maxValue 100 and chartHeight 220 gives
            // 110px, so top = 20 + 220 - 110 = 130.
            float barH = (val / maxValue) * chartHeight;
            float left = startX + i * (barWidth + barSpacing);
            float top = paddingTop + chartHeight - barH;
            float right = left + barWidth;
            float bottom = paddingTop + chartHeight;

            // 圆角柱
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, 6, 6, barPaint);

            // 数值
            if (val > 0) {
                labelPaint.setColor(Color.parseColor("#333333"));
                labelPaint.setTextSize(22);
                // 1500 prints as 1.5k. Below 1000 the fraction is cut off, so 999.9 prints as 999.
                String valStr = val >= 1000 ? String.format("%.1fk", val / 1000) : String.valueOf((int)val);
                canvas.drawText(valStr, left + barWidth / 2, top - 8, labelPaint);
                labelPaint.setColor(Color.parseColor("#666666"));
                labelPaint.setTextSize(24);
            }

            // 标签
            String label = i < labels.size() ? labels.get(i) : "";
            // Bars past the end of labels get an empty label. The baseline sits 30px under the
            // chart bottom, halfway into the bottom padding.
            canvas.drawText(label, left + barWidth / 2, paddingTop + chartHeight + paddingBottom / 2, labelPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width from super but asks for 300px of height. An exact spec overrides it and
        // an at-most spec caps it.
        int height = View.resolveSize(300, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setBarColor(int color) {
        this.barColor = color;
        barPaint.setColor(color);
        invalidate();
    }
}
