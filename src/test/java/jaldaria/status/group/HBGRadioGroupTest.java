/*
 * Checks two widgets the app's screens rely on. A radio group over buttons created in code must
 * keep one checked at a time, tested through clicks, button states and what its listener heard.
 * The month and year pickers inflated from the month-year dialog layout must take their ranges
 * from the layout.
 */
package jaldaria.status.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jaldaria.bin.button.HBGRadioButton;
import xpert.stm.R;

/** The tab rule the app's screens rest on, on widgets inflated from the resource pipeline. */
@RunWith(RobolectricTestRunner.class)
public class HBGRadioGroupTest {

    @Test
    public void oneCheckedAtATimeAndTheNewlyCheckedIsHeardLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBGRadioButton a = new HBGRadioButton(activity);
        HBGRadioButton b = new HBGRadioButton(activity);
        HBGRadioGroup group = new HBGRadioGroup();
        // A null sits between the two buttons; the group accepts it and the clicks below still
        // work.
        group.setCheckables(a, null, b);
        List<Checkable> heard = new ArrayList<>();
        group.addOnCheckedChangeListener(heard::add);

        a.performClick();
        b.performClick();
        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        // The last checkable the listener heard about is the newly checked b, not the unchecked a.
        assertSame(b, heard.get(heard.size() - 1));
        assertSame(b, group.getFirstChecked());
        // Index 5 is beyond the three entries. The call neither throws nor changes which button is
        // checked.
        group.setChecked(5, true);
        assertSame(b, group.getFirstChecked());
    }

    @Test
    public void numberPickerTakesItsRangeFromTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a null root, so the values read below come from the pickers' own
        // attributes in the layout.
        android.view.View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_picker_month_year, null);
        NumberPicker month = dialog.findViewById(R.id.picker_month);
        NumberPicker year = dialog.findViewById(R.id.picker_year);
        assertEquals(1, month.getMinValue());
        assertEquals(12, month.getMaxValue());
        // 2019 is kept as set, so it lies inside the year range the layout gives.
        year.setValue(2019);
        assertEquals(2019, year.getValue());
    }
}
