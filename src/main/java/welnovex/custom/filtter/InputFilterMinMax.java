package welnovex.custom.filtter;

import android.text.InputFilter;
import android.text.Spanned;

import welranex.bin.HBGConvertUtils;

/**
 * Rejects typed text that would give a number above max, a negative number below min, or more
 * than one decimal digit. A partial non-negative number below min is kept so it can be completed.
 */
public class InputFilterMinMax implements InputFilter {

    private double mMin, mMax;

    public InputFilterMinMax(double min, double max) {
        this.mMin = min;
        this.mMax = max;
    }

    /**
     * Parsed as integers, so "1.5" throws NumberFormatException.
     */
    public InputFilterMinMax(String min, String max) {
        this.mMin = Integer.parseInt(min);
        this.mMax = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Checked as the text the field would hold after this change.
        String strTemp = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Double dTemp = HBGConvertUtils.getDouble(strTemp, null);
        // Returning "" drops the typed characters, and null keeps them.
        if (dTemp == null || (this.mMin > dTemp && dTemp < 0) || this.mMax < dTemp) return "";

        // at most one digit after the decimal point
        int pos = strTemp.indexOf(".");
        // "12.3" passes (4 - 2 = 2). "12.34" is dropped.
        if (pos != -1 && (strTemp.length()-pos) > 2) return "";

        return null;
    }
}
