/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * The horizontal axis: its line, its labels and the value range it spans.
 */
public class XAxis extends ComponentBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private boolean mDrawAxisLine = true;
    private int mAxisLineColor = Color.GRAY;
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mTextColor = Color.BLACK;
    private float mYOffset = 5f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private IndexAxisValueFormatter mValueFormatter = new IndexAxisValueFormatter();
    // Null while the range is taken from the data.
    private Float mAxisMinimum = null;
    private Float mAxisMaximum = null;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Gap in pixels between the chart's content and its labels.
     */
    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    /**
     * About this many labels are drawn across the visible range; force draws exactly this many.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /**
     * @return the set minimum, or null when the range follows the data
     */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /**
     * @return the set maximum, or null when the range follows the data
     */
    public Float getAxisMaximum() {
        return mAxisMaximum;
    }
}
