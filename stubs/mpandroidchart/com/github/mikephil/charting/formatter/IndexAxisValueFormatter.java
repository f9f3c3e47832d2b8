/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis position (an entry index) into its label. By itself it labels a position with its
 * rounded index; callers override getFormattedValue to give their own labels.
 */
public class IndexAxisValueFormatter {

    public IndexAxisValueFormatter() {
        super();
    }

    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
