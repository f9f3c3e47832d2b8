package welnovex.custom.filtter;

import android.text.InputFilter;
import android.text.Spanned;

import welranex.bin.HBGConvertUtils;

/**
 * Rejects typed text that would give a number outside min..max (inclusive) or more than one
 * decimal digit.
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
        // Checked as if the new text were appended to the end.
        String strTemp = dest + source.toString();
        Double dTemp = HBGConvertUtils.getDouble(strTemp, null);
        // Returning "" drops the typed characters, and null keeps them.
        if (dTemp == null || this.mMin > dTemp || this.mMax < dTemp) return "";

        // at most one digit after the decimal point
        int pos = strTemp.indexOf(".");
        // "12.3" passes (4 - 2 = 2). "12.34" is dropped.
        if (pos != -1 && (strTemp.length()-pos) > 2) return "";

        return null;
    }
}
