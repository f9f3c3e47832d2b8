/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.components;

/**
 * A value axis at the left or right side of the chart.
 */
public class YAxis extends ComponentBase {

    /**
     * The side whose axis a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
