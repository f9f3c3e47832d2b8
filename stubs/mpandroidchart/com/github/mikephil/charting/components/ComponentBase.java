/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable registry serves.
 * Written from the app's callers (welnovex.feature.measure.MeasureListActivity): only the members it calls.
 */
package com.github.mikephil.charting.components;

/**
 * A part of the chart that can be switched on or off.
 */
public abstract class ComponentBase {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
