/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart: each data set is drawn as a polyline of its entries (with circles and value texts
 * when the set asks for them) over the x axis labels. The x range is the axis minimum/maximum when
 * set, else the data's; zoom widens the content horizontally and a drag moves it.
 */
public class LineChart extends View {
    /**
     * The description and legend only carry their enabled flag and are never drawn, whether
     * enabled or not, unlike MPAndroidChart, which draws both while enabled.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    /**
     * The right axis is kept only for callers: it is never drawn and never scales anything, unlike
     * MPAndroidChart, which draws the right axis while it is enabled.
     */
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer();
    private final Transformer mRightAxisTransformer = new Transformer();
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    private LineData mData;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mScaleXEnabled = true;
    private boolean mDragEnabled = true;
    private float mExtraBottomOffset = 0f;

    // Zoom factors and the horizontal drag in pixels (0 = content starts at the left edge).
    private float mZoomX = 1f;
    private float mZoomY = 1f;
    private float mDragX = 0f;

    private final RectF mContentRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMinX, mMaxX, mMinY, mMaxY;
    private float mTouchDownX, mTouchLastX;
    private boolean mDragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Both transformers are returned as they were built and are never updated from the data or the
     * view size; drawing uses toPixelX and toPixelY instead, unlike MPAndroidChart, whose
     * transformers map values to pixels.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    /**
     * Pinch zoom along x; this stand-in has no pinch, so the flag is only kept.
     */
    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Extra space in dp below the content and its x labels.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = dp(offset);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Undoes every zoom and drag.
     */
    public void fitScreen() {
        mZoomX = 1f;
        mZoomY = 1f;
        mDragX = 0f;
        invalidate();
    }

    /**
     * Multiplies the zoom by scaleX and scaleY, keeping the pixel x of the content in place.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The y zoom stretches up from the content bottom and the y argument is ignored, unlike
        // MPAndroidChart, which zooms around the given (x, y) point.
        mZoomX *= scaleX;
        mZoomY *= scaleY;
        mDragX = x - (x - mDragX) * scaleX;
        clampDrag();
        invalidate();
    }

    private void clampDrag() {
        float minDrag = mContentRect.width() - mContentRect.width() * mZoomX;
        mDragX = Math.max(Math.min(mDragX, 0f), Math.min(minDrag, 0f));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Lays out the content area and the value ranges; false when there is nothing to draw.
     */
    private boolean computeGeometry() {
        Paint labelPaint = mXAxisRenderer.getPaintAxisLabels();
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float labelSpace = mXAxis.isEnabled() ? metrics.descent - metrics.ascent + mXAxis.getYOffset() : 0f;
        float margin = dp(8f);
        float top = getPaddingTop() + margin;
        float bottom = getHeight() - getPaddingBottom() - margin - mExtraBottomOffset;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += labelSpace;
        } else {
            bottom -= labelSpace;
        }
        mContentRect.set(getPaddingLeft() + margin, top, getWidth() - getPaddingRight() - margin, bottom);
        if (mData == null || mContentRect.width() <= 0 || mContentRect.height() <= 0) {
            return false;
        }

        boolean any = false;
        mMinX = Float.MAX_VALUE;
        mMaxX = -Float.MAX_VALUE;
        mMinY = Float.MAX_VALUE;
        mMaxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                any = true;
                mMinX = Math.min(mMinX, e.getX());
                mMaxX = Math.max(mMaxX, e.getX());
                mMinY = Math.min(mMinY, e.getY());
                mMaxY = Math.max(mMaxY, e.getY());
            }
        }
        if (mXAxis.getAxisMinimum() != null) {
            mMinX = mXAxis.getAxisMinimum();
        }
        if (mXAxis.getAxisMaximum() != null) {
            mMaxX = mXAxis.getAxisMaximum();
        }
        if (!any) {
            return mXAxis.getAxisMinimum() != null && mXAxis.getAxisMaximum() != null && mMaxX > mMinX;
        }
        if (mMaxX <= mMinX) {
            mMinX -= 1f;
            mMaxX += 1f;
        }
        // A tenth of the value range is left free above and below the lines.
        float spaceY = mMaxY > mMinY ? (mMaxY - mMinY) * 0.1f : 1f;
        mMinY -= spaceY;
        mMaxY += spaceY;
        clampDrag();
        return true;
    }

    private float toPixelX(float x) {
        return mContentRect.left + (x - mMinX) / (mMaxX - mMinX) * mContentRect.width() * mZoomX + mDragX;
    }

    private float toPixelY(float y) {
        return mContentRect.bottom - (y - mMinY) / (mMaxY - mMinY) * mContentRect.height() * mZoomY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeGeometry()) {
            return;
        }
        float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mContentRect.top : mContentRect.bottom;

        canvas.save();
        canvas.clipRect(mContentRect.left, 0, mContentRect.right, getHeight());
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContentRect.left, axisY, mContentRect.right, axisY, mPaint);
        }
        if (mXAxis.isEnabled()) {
            drawXLabels(canvas, axisY);
        }
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                drawDataSet(canvas, set);
            }
        }
        canvas.restore();
    }

    private void drawXLabels(Canvas canvas, float axisY) {
        Paint.FontMetrics metrics = mXAxisRenderer.getPaintAxisLabels().getFontMetrics();
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? axisY - mXAxis.getYOffset() - (metrics.descent - metrics.ascent)
                : axisY + mXAxis.getYOffset();
        int count = Math.max(mXAxis.getLabelCount(), 1);
        // The visible part of the x range, after zoom and drag.
        float visibleFrom = mMinX + (-mDragX) / (mContentRect.width() * mZoomX) * (mMaxX - mMinX);
        float visibleRange = (mMaxX - mMinX) / mZoomX;
        if (mXAxis.isForceLabelsEnabled()) {
            // Exactly count labels, evenly spread over the visible range.
            for (int i = 0; i < count; i++) {
                float value = count == 1 ? visibleFrom : visibleFrom + visibleRange * i / (count - 1);
                mXAxisRenderer.renderAxisLabel(canvas, value, toPixelX(value), labelY);
            }
        } else {
            // About count labels on whole values, one step apart.
            int step = Math.max(1, Math.round(visibleRange / count));
            for (int value = (int) Math.ceil(mMinX); value <= mMaxX; value += step) {
                mXAxisRenderer.renderAxisLabel(canvas, value, toPixelX(value), labelY);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        if (set.getValues().isEmpty()) {
            return;
        }
        Path path = new Path();
        boolean first = true;
        for (Entry e : set.getValues()) {
            if (first) {
                path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                first = false;
            } else {
                path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        // Every line is 1dp wide, unlike MPAndroidChart, where a data set's line width defaults to
        // 2.5dp and can be set per set.
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(9f));
        for (Entry e : set.getValues()) {
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                float y = e.getY();
                String text = y == (int) y ? String.valueOf((int) y) : String.valueOf(y);
                mPaint.setColor(set.getColor());
                canvas.drawText(text, px - mPaint.measureText(text) / 2f, py - dp(4f), mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchLastX = event.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mTouchDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging && mDragEnabled) {
                    mDragX += event.getX() - mTouchLastX;
                    clampDrag();
                    invalidate();
                }
                mTouchLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                    selectNearest(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Tells the listener the entry nearest to the tap, among sets that allow highlighting, within
     * 24dp; else that nothing was selected.
     */
    private void selectNearest(float x, float y) {
        if (mSelectionListener == null) {
            return;
        }
        Entry nearest = null;
        int nearestSet = -1;
        float nearestDistance = dp(24f);
        if (mData != null && computeGeometry()) {
            for (int i = 0; i < mData.getDataSets().size(); i++) {
                LineDataSet set = mData.getDataSets().get(i);
                if (!set.isHighlightEnabled()) {
                    continue;
                }
                for (Entry e : set.getValues()) {
                    float distance = (float) Math.hypot(toPixelX(e.getX()) - x, toPixelY(e.getY()) - y);
                    if (distance <= nearestDistance) {
                        nearest = e;
                        nearestSet = i;
                        nearestDistance = distance;
                    }
                }
            }
        }
        if (nearest != null) {
            // The listener is only told of the selection and the tapped entry is not highlighted
            // on the chart, unlike MPAndroidChart, which draws highlight lines through a selected
            // entry.
            mSelectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        } else {
            mSelectionListener.onNothingSelected();
        }
    }
}
