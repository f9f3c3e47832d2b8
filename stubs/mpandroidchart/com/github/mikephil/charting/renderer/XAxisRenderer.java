/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the labels of the x axis. The chart hands it each label position; subclasses may override
 * drawLabel to draw a label their own way.
 */
public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, Resources.getSystem().getDisplayMetrics()));
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /**
     * Draws the label of the axis value at pixel x, its top at pixel y, centred on x.
     */
    public void renderAxisLabel(Canvas c, float value, float x, float y) {
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        String label = mXAxis.getValueFormatter().getFormattedValue(value);
        drawLabel(c, label, x, y, new MPPointF(0.5f, 0f), 0f);
    }

    /**
     * Draws one line of text at (x, y), placed so that the anchor point of the text (fractions of
     * its width and height) lies there, turned by angleDegrees around that point.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = metrics.descent - metrics.ascent;
        float left = x - width * anchor.x;
        float baseline = y - height * anchor.y - metrics.ascent;
        c.save();
        if (angleDegrees != 0f) {
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(formattedLabel, left, baseline, mAxisLabelPaint);
        c.restore();
    }
}
