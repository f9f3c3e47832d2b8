/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.utils;

/**
 * The value-to-pixel transform of one axis side as handed to the renderers. In this stand-in the
 * chart itself maps values to pixels, so this object carries no state.
 */
public class Transformer {
}
