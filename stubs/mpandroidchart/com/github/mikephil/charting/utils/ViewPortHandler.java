/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.utils;

/**
 * The chart's view port as handed to its renderers. In this stand-in the chart itself keeps the
 * content area, zoom and drag, so this object carries no state.
 */
public class ViewPortHandler {
}
