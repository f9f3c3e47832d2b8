/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The line data sets that a chart shows, in the order they were added.
 */
public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public LineData() {
        super();
    }

    public void addDataSet(LineDataSet dataSet) {
        if (dataSet != null) {
            mDataSets.add(dataSet);
        }
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
