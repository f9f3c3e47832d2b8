/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description text; this stand-in keeps only whether it is shown.
 */
public class Description extends ComponentBase {
}
