/*
 * Restyles framework TimePicker, DatePicker and NumberPicker widgets and sets their values. To
 * change text and divider colors, it finds the inner NumberPicker spinners by their system
 * "android" id names, then writes private NumberPicker fields through reflection. Every such step
 * sits inside a catch-all, so a failure stops styling partway instead of throwing. The
 * ColorStateList and Drawable overloads reduce to the int-color versions. The calendar and
 * listener setters choose between newer and older API methods by SDK level.
 */
package welranex.bin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public class HBGViewPropertyUtils {

    /**
     * If a spinner id is absent from this picker's layout, findViewById yields null.
     * setNumberPickerTextColor then catches the resulting exception itself, so the other spinners
     * are still colored.
     */
    public static void setTimePickerTextColor(TimePicker tp, int color) {
        try {
            Resources resources = Resources.getSystem();
            int hour_numberpicker_id = resources.getIdentifier("hour", "id", "android");
            int minute_numberpicker_id = resources.getIdentifier("minute", "id", "android");
            int amPm_numberpicker_id = resources.getIdentifier("amPm", "id", "android");

            NumberPicker hour_numberpicker = tp.findViewById(hour_numberpicker_id);
            NumberPicker minute_numberpicker = tp.findViewById(minute_numberpicker_id);
            NumberPicker amPm_numberpicker = tp.findViewById(amPm_numberpicker_id);

            setNumberPickerTextColor(hour_numberpicker, color);
            setNumberPickerTextColor(minute_numberpicker, color);
            setNumberPickerTextColor(amPm_numberpicker, color);
        } catch (Exception e) {
        }
    }
    public static void setTimePickerTextColor(TimePicker tp, ColorStateList colors){
        // Only the list's default color is applied, and state-specific colors are ignored. A null
        // list leaves the picker unchanged.
        if(colors != null)
            setTimePickerTextColor(tp, colors.getDefaultColor());
    }
    public static void setDatePickerTextColor(DatePicker dp, int color){
        try {
            Resources systemResources = Resources.getSystem();
            int daySpinnerId = systemResources.getIdentifier("day", "id", "android");
            int monthSpinnerId = systemResources.getIdentifier("month", "id", "android");
            int yearSpinnerId = systemResources.getIdentifier("year", "id", "android");
            NumberPicker daySpinner = dp.findViewById(daySpinnerId);
            NumberPicker monthSpinner = dp.findViewById(monthSpinnerId);
            NumberPicker yearSpinner = dp.findViewById(yearSpinnerId);
            setNumberPickerTextColor(daySpinner, color);
            setNumberPickerTextColor(monthSpinner, color);
            setNumberPickerTextColor(yearSpinner, color);
        } catch (Exception e) {
        }
    }
    public static void setDatePickerTextColor(DatePicker dp, ColorStateList colors){
        if(colors != null)
            setDatePickerTextColor(dp, colors.getDefaultColor());
    }
    /**
     * The private paint draws the scrolling wheel numbers, and the child text view shows the
     * centered value, so both must be recolored. getDeclaredField looks only at the object's exact
     * runtime class, so the field is found only when that class declares it.
     */
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        try {
            Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);

            int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = numberPicker.getChildAt(i);
                if (child instanceof TextView) {
                    ((EditText) child).setTextColor(color);
                }
            }
            // Changing the paint does not trigger a redraw by itself, so the picker is
            // invalidated.
            numberPicker.invalidate();
        } catch (Exception e) {
        }
    }

    public static void setTimePickerDivider(TimePicker tp, int color){
        try {
            Resources systemResources = Resources.getSystem();
            int hour_numberpicker_id = systemResources.getIdentifier("hour", "id", "android");
            int minute_numberpicker_id = systemResources.getIdentifier("minute", "id", "android");
            int amPm_numberpicker_id = systemResources.getIdentifier("amPm", "id", "android");

            NumberPicker hour_numberpicker = tp.findViewById(hour_numberpicker_id);
            NumberPicker minute_numberpicker = tp.findViewById(minute_numberpicker_id);
            NumberPicker amPm_numberpicker = tp.findViewById(amPm_numberpicker_id);
            setNumberPickerDivider(hour_numberpicker, color);
            setNumberPickerDivider(minute_numberpicker, color);
            setNumberPickerDivider(amPm_numberpicker, color);
        }catch (Exception e){
        }
    }
    /**
     * Only a ColorDrawable divider is applied, as its solid color. Any other drawable, or null,
     * leaves the dividers unchanged.
     */
    public static void setTimePickerDivider(TimePicker dp, Drawable divider){
        if(divider instanceof ColorDrawable)
            setTimePickerDivider(dp, ((ColorDrawable) divider).getColor());
    }
    public static void setDatePickerDivider(DatePicker dp, int color){
        try {
            Resources systemResources = Resources.getSystem();
            int hour_numberpicker_id = systemResources.getIdentifier("year", "id", "android");
            int minute_numberpicker_id = systemResources.getIdentifier("month", "id", "android");
            int amPm_numberpicker_id = systemResources.getIdentifier("day", "id", "android");

            NumberPicker hour_numberpicker = dp.findViewById(hour_numberpicker_id);
            NumberPicker minute_numberpicker = dp.findViewById(minute_numberpicker_id);
            NumberPicker amPm_numberpicker = dp.findViewById(amPm_numberpicker_id);
            setNumberPickerDivider(hour_numberpicker, color);
            setNumberPickerDivider(minute_numberpicker, color);
            setNumberPickerDivider(amPm_numberpicker, color);
        }catch (Exception e){
        }
    }
    public static void setDatePickerDivider(DatePicker dp, Drawable divider){
        if(divider instanceof ColorDrawable)
            setDatePickerDivider(dp, ((ColorDrawable) divider).getColor());
    }
    /**
     * Replaces the selection divider with a solid-color drawable. Setting the picker as its
     * callback lets the drawable request redraws through the picker.
     */
    public static void setNumberPickerDivider(NumberPicker numberPicker, int color){
        try {
            ColorDrawable colorDrawable=new ColorDrawable(color);
            Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
            selectionDivider .setAccessible(true);
            colorDrawable.setCallback(numberPicker);
            selectionDivider.set(numberPicker, colorDrawable);
            numberPicker.invalidate();
        }catch (Exception e){
            // A failure here is logged, unlike the other setters, which stay silent.
            Log.e("aa", e.toString());
        }
    }

    //设置时间显示
    public static void setTimePickerCalendar(TimePicker picker, Calendar calendar){
        // HOUR_OF_DAY gives 0 to 23, which is what the picker takes in either display mode. For
        // example, 3 pm is passed as 15.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // setHour and setMinute exist from API 23; older versions use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.setHour(hour);
            picker.setMinute(minute);
        } else {
            picker.setCurrentHour(hour);
            picker.setCurrentMinute(minute);
        }
    }
    public static void setDatePickerCalendar(DatePicker picker, Calendar calendar){
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes straight through. For
        // example, March is 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        picker.updateDate(year, month, day);
    }

    //设置DatePicker的日期改变事件监听
    public static void setDatePickerDateChangedListener(DatePicker picker, DatePicker.OnDateChangedListener listener){
        // setOnDateChangedListener exists from API 26. Older versions attach the listener by
        // re-initialising the picker with its current date, so the shown date stays the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            picker.setOnDateChangedListener(listener);
        else
            picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), listener);
    }

}
