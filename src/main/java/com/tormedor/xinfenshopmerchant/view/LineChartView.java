/*
 * Draws a line chart with a shaded area under it, from the public values and labels lists that
 * callers fill. Each point's height comes from where its value lies between minValue and maxValue.
 * onDraw draws grid lines and then computes every point's position once. It reuses those positions
 * for the fill, the line, the dots and the text, painted in that order so each layer covers the
 * one before it. setLineColor recolours the line, dots and fill together.
 */
package com.tormedor.xinfenshopmerchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图表
 */
public class LineChartView extends View {

    public Paint linePaint;
    public Paint pointPaint;
    public Paint textPaint;
    public Paint gridPaint;
    public Paint areaPaint;

    public List<Float> values;
    public List<String> labels;
    public int lineColor = Color.parseColor("#FF8800");
    /**
     * Scale bounds set by callers: minValue maps to the chart bottom and maxValue to its top.
     */
    public int maxValue = 0;
    public int minValue = 0;

    public LineChartView(Context context) {
        super(context);
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setColor(lineColor);
        pointPaint.setAntiAlias(true);

        areaPaint = new Paint();
        areaPaint.setColor(Color.parseColor("#1AFF8800"));
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(24);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#EEEEEE"));
        gridPaint.setStrokeWidth(2);

        values = new ArrayList<>();
        labels = new ArrayList<>();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two values are needed because the x step divides the width by n - 1.
        if (values == null || values.size() < 2) return;

        int width = getWidth();
        int height = getHeight();
        int paddingLeft = 10;
        int paddingRight = 10;
        int paddingBottom = 60;
        int paddingTop = 30;
        int chartWidth = width - paddingLeft - paddingRight;
        int chartHeight = height - paddingBottom - paddingTop;

        // 绘制辅助网格线（水平）
        int gridCount = 4;
        for (int i = 0; i <= gridCount; i++) {
            float y = paddingTop + chartHeight / (float) gridCount * i;
            canvas.drawLine(paddingLeft, y, width - paddingRight, y, gridPaint);
        }

        int n = values.size();
        // The first and last points sit on the padding edges. Width 500 gives chartWidth 480, and
        // 5 values give a step of 120.
        float stepX = (float) chartWidth / (n - 1);

        // 计算各点坐标
        List<Float> xs = new ArrayList<>();
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float x = paddingLeft + i * stepX;
            // Example: minValue 0, maxValue 200, value 50 gives ratio 0.25. With chartHeight 190
            // (280 - 60 - 30), y = 30 + 190 - 47.5 = 172.5.
            float ratio = (values.get(i) - minValue) / (float)(maxValue - minValue);
            float y = paddingTop + chartHeight - ratio * chartHeight;
            xs.add(x);
            ys.add(y);
        }

        // 绘制填充区域
        Path fillPath = new Path();
        // The fill polygon starts on the baseline under the first point, follows every point,
        // drops to the baseline under the last point and closes, shading the area beneath the
        // line.
        fillPath.moveTo(xs.get(0), paddingTop + chartHeight);
        for (int i = 0; i < n; i++) {
            fillPath.lineTo(xs.get(i), ys.get(i));
        }
        fillPath.lineTo(xs.get(n - 1), paddingTop + chartHeight);
        fillPath.close();
        canvas.drawPath(fillPath, areaPaint);

        // 绘制折线
        Path linePath = new Path();
        linePath.moveTo(xs.get(0), ys.get(0));
        for (int i = 1; i < n; i++) {
            linePath.lineTo(xs.get(i), ys.get(i));
        }
        canvas.drawPath(linePath, linePaint);

        // 绘制数据点和标签
        for (int i = 0; i < n; i++) {
            // 点
            canvas.drawCircle(xs.get(i), ys.get(i), 6, pointPaint);
            // 数值
            textPaint.setColor(Color.parseColor("#333333"));
            // Values and x labels share textPaint, so colour and size are set again before each
            // text on every pass.
            textPaint.setTextSize(20);
            // 1500 prints as 1.5k. Smaller values lose their fraction.
            String valStr = values.get(i) >= 1000
                    ? String.format("%.1fk", values.get(i) / 1000) : String.valueOf((int)(float)values.get(i));
            canvas.drawText(valStr, xs.get(i), ys.get(i) - 14, textPaint);
            // X轴标签
            textPaint.setColor(Color.parseColor("#666666"));
            textPaint.setTextSize(22);
            String label = i < labels.size() ? labels.get(i) : "";
            // Labels use a fixed baseline 30px above the view's bottom. Points past the end of
            // labels get an empty label.
            canvas.drawText(label, xs.get(i), height - 30, textPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Asks for 280px of height unless the parent's spec fixes or caps it.
        int height = View.resolveSize(280, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
        pointPaint.setColor(color);
        // 填充区域透明版
        String hex = String.format("%08X", color);
        areaPaint.setColor(Color.parseColor("#1A" + hex.substring(2)));
        invalidate();
    }
}
