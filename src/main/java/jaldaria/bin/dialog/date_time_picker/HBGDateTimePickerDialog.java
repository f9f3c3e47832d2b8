/*
 * Shows a dialog for picking a date and time with the platform DatePicker and TimePicker in
 * spinner form, placed in a ViewPager whose adapter (date, time or both) follows the spinner mode.
 * Styling comes from an AttrProperty, read from theme attributes or built by the caller, which the
 * dialog keeps and updates through its setters. Turning the pickers only refreshes the two tab
 * labels. mSelectedCalendar changes through setSelectedCalendar, which the done button calls
 * before notifying the selection listener. A radio group and a page-change listener keep the tab
 * buttons and the pager pages in step.
 */
package jaldaria.bin.dialog.date_time_picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGDrawableUtils;
import welranex.bin.HBGTypedArrayUtils;
import welranex.bin.HBGViewPropertyUtils;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.button.HBGRadioButton;
import jaldaria.bin.dialog.base.HBGDialog;
import jaldaria.bin.layout.HBGLinearLayout;
import jaldaria.data.define.HBGProperties;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.listener.HBGOnTimeChangedListener;
import jaldaria.status.group.HBGRadioGroup;

import java.util.Calendar;
import java.util.GregorianCalendar;

import liten.hbg_widget.R;

public class HBGDateTimePickerDialog extends HBGDialog {
    /**
     * Makes the date and time tab buttons mutually exclusive once setCheckables is called in the
     * constructor; its change listener drives the pager.
     */
    private HBGRadioGroup mRadioGroup = new HBGRadioGroup();
    /**
     * All three adapters hand out the same two picker instances. A view can have only one parent,
     * so each adapter's destroyItem must remove a picker before another adapter adds it. Each
     * picker view is also its own page key, which is why isViewFromObject is a plain identity
     * check.
     */
    private PagerAdapter mDateTimeAdapter = new PagerAdapter() {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            switch (position) {
                case 0: container.addView(mDatePicker); return mDatePicker;
                case 1: container.addView(mTimePicker); return mTimePicker;
            }
            // ViewPager only asks for positions below getCount, so this branch is not reached
            // through the pager.
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            switch (position) {
                case 0: container.removeView(mDatePicker); break;
                case 1: container.removeView(mTimePicker); break;
            }
        }

        @Override
        public int getCount() { return 2; }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
    };
    private PagerAdapter mDateAdapter = new PagerAdapter() {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            switch (position) {
                case 0: container.addView(mDatePicker); return mDatePicker;
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            switch (position) {
                case 0: container.removeView(mDatePicker); break;
            }
        }

        @Override
        public int getCount() { return 1; }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
    };
    private PagerAdapter mTimeAdapter = new PagerAdapter() {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            switch (position) {
                case 0: container.addView(mTimePicker); return mTimePicker;
            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            switch (position) {
                case 0: container.removeView(mTimePicker); break;
            }
        }

        @Override
        public int getCount() { return 1; }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
    };

    /**
     * The committed selection. It starts at the current moment and is returned as the same
     * instance by getSelectedCalendar, so a caller that changes it changes the dialog's state.
     */
    private Calendar mSelectedCalendar = Calendar.getInstance();


    protected View mParentView;
    protected HBGLinearLayout mContentLayout;
    protected TextView mTitleView;
    protected ViewGroup mTabLayout;
    protected HBGRadioButton mDateTabButton, mTimeTabButton;

    protected ViewPager mPickerPager;
    protected DatePicker mDatePicker;
    protected TimePicker mTimePicker;
    /**
     * The same object passed to the constructor, not a copy. The setters below write into its
     * fields, so an AttrProperty shared between dialogs carries those changes to all of them.
     */
    private AttrProperty mProperty;

    protected HBGButton mCancelButton, mDoneButton;


    /// [ CALLBACKS ] ********************************************************************************

    private DatePicker.OnDateChangedListener mOnDateChanged = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is zero-based, so it is shifted before formatting: month 0 prints as 01
            // under the default format.
            mDateTabButton.setText(String.format(mProperty.mDateFormat, year, monthOfYear+1, dayOfMonth));

        }
    };
    private TimePicker.OnTimeChangedListener mOnTimeChanged = new TimePicker.OnTimeChangedListener() {
        // Only HOUR_OF_DAY and MINUTE are ever set on this private calendar. That is enough
        // because getTimeString reads only the hour and minute, so whatever date it holds does not
        // matter.
        private Calendar calendar = new GregorianCalendar();
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            // Only the label changes here; mSelectedCalendar stays as it was until the done button
            // commits.
            mTimeTabButton.setText(getTimeString(calendar));

        }
    };

    /**
     * Shared by the outside area, cancel and done, so every one of them closes the dialog before
     * anything else happens.
     */
    private View.OnClickListener mOnYNClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            dismiss();

            // Only the done button commits; the outside area and cancel just close the dialog.
            int id = v.getId();
            // Of these three comparisons, only the equality with the done id decides the outcome.
            // The calendar is rebuilt from both pickers, so it includes any spinning the user did
            // since the last commit.
            if (id != R.id.layout_parent && id != R.id.button_cancel && id == R.id.button_done) {

                GregorianCalendar calendar = HBGCalendarUtils.getCalendar(mDatePicker, mTimePicker);
                setSelectedCalendar(calendar);

                if (mOnSelectedCalendarListener != null) {
                    // The listener receives mSelectedCalendar itself, not a copy, with -1 as the
                    // second argument.
                    mOnSelectedCalendarListener.onExecute(getSelectedCalendar(), -1);
                }
            }

        }
    };
    /**
     * Fired by setSelectedCalendar only when the year, month, day, hour or minute really changes,
     * and it receives epoch milliseconds.
     */
    private HBGOnTimeChangedListener mOnSelectedCalendarChangedListener = null;
    private HBGOnOptionListener<Calendar> mOnSelectedCalendarListener = null;


    /// [ CONSTRUCTORS ] *****************************************************************************

    public HBGDateTimePickerDialog(Context context) {
        // Uses the library's theme attribute for the dialog style, which in turn falls back to the
        // default style resource in the next constructor.
        this(context, R.attr.mHBGDateTimePickerDialogStyle);
    }

    public HBGDateTimePickerDialog(Context context, int defStyleAttr) {
        this(context, defStyleAttr, R.style.JaldaRia_DateTimePickerDialog);
    }

    public HBGDateTimePickerDialog(Context context, int defStyleAttr, int defStyleRes) {
        // Passing null attrs means only the theme attribute and the style resource supply values.
        this(context, new AttrProperty(context, null, defStyleAttr, defStyleRes));
    }

    public HBGDateTimePickerDialog(Context context, AttrProperty property) {

        // The parent layout wraps the content, so clicks on it outside the content close the
        // dialog through mOnYNClick.
        super(context, View.inflate(context, R.layout.hbgwidget_dialog_datetime_picker, null));

        mParentView = this.findViewById(R.id.layout_parent);
        mContentLayout = mParentView.findViewById(R.id.layout_content);
        mTitleView = mContentLayout.findViewById(R.id.text_title);
        mTabLayout = mContentLayout.findViewById(R.id.layout_tab);
        mDateTabButton = mContentLayout.findViewById(R.id.button_date);
        mTimeTabButton = mContentLayout.findViewById(R.id.button_time);

        mPickerPager = mContentLayout.findViewById(R.id.pager);
        // The pickers are inflated apart from the dialog layout, because the pager adapters add
        // them to the pager on demand.
        mDatePicker = removeCalendarView((DatePicker) View.inflate(context, R.layout.hbgwidget_picker_date_spinner, null));
        mTimePicker = (TimePicker) View.inflate(context, R.layout.hbgwidget_picker_time_spinner, null);

        mCancelButton = mContentLayout.findViewById(R.id.button_cancel);
        mDoneButton = mContentLayout.findViewById(R.id.button_done);

        /*--------------------------------------------------------------------*/

        mSelectedCalendar.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are cleared once here. setSelectedCalendar later sets only the
        // fields from year to minute, so these stay zero.
        mSelectedCalendar.set(Calendar.MILLISECOND, 0);

        /*--------------------------------------------------------------------*/

        mProperty = property;

        mContentLayout.setBackground(property.mBackground);
        mContentLayout.setContentBackground(property.mContentBackground);

        mTitleView.setText(property.mTitleText);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.mTitleTextSizePx);
        mTitleView.setTextColor(property.mTitleTextColor);
        mTitleView.setBackground(property.mTitleBackground);

        mDateTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.mTabButtonTextSizePx);
        mTimeTabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.mTabButtonTextSizePx);
        mDateTabButton.setTextColor(property.mTabButtonTextColor);
        mTimeTabButton.setTextColor(property.mTabButtonTextColor);
        mDateTabButton.setBackground(HBGDrawableUtils.createDrawable(property.mTabButtonBackground));
        mTimeTabButton.setBackground(HBGDrawableUtils.createDrawable(property.mTabButtonBackground));

        mDoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.mButtonTextSizePx);
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, property.mButtonTextSizePx);
        mDoneButton.setTextColor(property.mButtonTextColor);
        mCancelButton.setTextColor(property.mButtonTextColor);
        mDoneButton.setBackground(HBGDrawableUtils.createDrawable(property.mButtonBackground));
        mCancelButton.setBackground(HBGDrawableUtils.createDrawable(property.mButtonBackground));

        HBGViewPropertyUtils.setDatePickerDivider(mDatePicker, property.mPickerDivider);
        HBGViewPropertyUtils.setTimePickerDivider(mTimePicker, property.mPickerDivider);
        HBGViewPropertyUtils.setTimePickerTextColor(mTimePicker, property.mPickerTextColor);
        HBGViewPropertyUtils.setDatePickerTextColor(mDatePicker, property.mPickerTextColor);

        // These calls read and write mProperty, so the property must be assigned before them.
        // setSpinnerMode checks the date tab before the radio group and its listener exist, which
        // means that first check moves no page.
        setHour24Enable(property.mHour24Enable);
        setCalendarRange(property.mCalendarRange[0], property.mCalendarRange[1]);
        setSpinnerMode(property.mSpinnerMode);

        // Any mode other than MODE_DATE_TIME hides the tab layout, but the group is wired up all
        // the same.
        mRadioGroup.setCheckables(mDateTabButton, mTimeTabButton);

        // The pickers show the initial selection before their change listeners are attached, so
        // this seeding does not go through those listeners.
        HBGViewPropertyUtils.setDatePickerCalendar(mDatePicker, mSelectedCalendar);
        HBGViewPropertyUtils.setTimePickerCalendar(mTimePicker, mSelectedCalendar);

        /*--------------------------------------------------------------------*/

        mParentView.setOnClickListener(mOnYNClick);
        // The cancel and done buttons share one handler, which tells them apart by view id.
        mCancelButton.setOnClickListener(mOnYNClick);
        mDoneButton.setOnClickListener(mOnYNClick);

        mRadioGroup.addOnCheckedChangeListener(new HBGOnCheckedListener() {
            @Override
            public void onChanged(Checkable checkable) {
                if (checkable.isChecked()) {

                    int item = -1;

                    // Single-picker modes have one page, so checking a tab there moves nothing.
                    if (mProperty.mSpinnerMode == MODE_DATE_TIME) {

                        if (checkable == mDateTabButton) item = 0;
                        else if (checkable == mTimeTabButton) item = 1;

                        // When the check came from a swipe, this asks for the page already shown,
                        // so the two listeners do not bounce back and forth.
                        mPickerPager.setCurrentItem(item, true);

                    }



                }
            }
        });

        mPickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Swiping checks the matching tab, which in turn unchecks the other one through
                // the radio group.
                switch (position) {
                    case 0: mDateTabButton.setChecked(true); break;
                    case 1: mTimeTabButton.setChecked(true); break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The time listener is attached directly, while the date listener goes through
        // HBGViewPropertyUtils.
        mTimePicker.setOnTimeChangedListener(mOnTimeChanged);
        HBGViewPropertyUtils.setDatePickerDateChangedListener(mDatePicker, mOnDateChanged);

    }


    /// [ GETTER MEHOD ] *****************************************************************************

    public Calendar getSelectedCalendar() { return mSelectedCalendar; }


    /// [ SETTER MEHOD ] *****************************************************************************

    public void setSelectedCalendar(Calendar calendar) {

        // The argument is first pushed into both pickers and then read back from them. From here
        // on, every step works from what the pickers hold rather than from the caller's object.
        HBGViewPropertyUtils.setDatePickerCalendar(mDatePicker, calendar);
        HBGViewPropertyUtils.setTimePickerCalendar(mTimePicker, calendar);

        calendar = HBGCalendarUtils.getCalendar(mDatePicker, mTimePicker);

        mDateTabButton.setText(getDateString(calendar));
        mTimeTabButton.setText(getTimeString(calendar));

        int y1 = calendar.get(Calendar.YEAR);
        int m1 = calendar.get(Calendar.MONTH);
        int d1 = calendar.get(Calendar.DAY_OF_MONTH);
        int h1 = calendar.get(Calendar.HOUR_OF_DAY);
        int i1 = calendar.get(Calendar.MINUTE);

        int y2 = mSelectedCalendar.get(Calendar.YEAR);
        int m2 = mSelectedCalendar.get(Calendar.MONTH);
        int d2 = mSelectedCalendar.get(Calendar.DAY_OF_MONTH);
        int h2 = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);
        int i2 = mSelectedCalendar.get(Calendar.MINUTE);

        // The comparison stops at minute precision, so a calendar that differs from the selection
        // only in seconds makes no change and fires no listener.
        if (
            (y1 == y2) && (m1 == m2) && (d1 == d2) &&
            (h1 == h2) && (i1 == i2)
        ) return;

        // The shared instance is updated in place, so earlier references obtained from
        // getSelectedCalendar see the new value.
        mSelectedCalendar.set(y1, m1, d1, h1, i1);

        if (mOnSelectedCalendarChangedListener != null)
            mOnSelectedCalendarChangedListener.onChanged(mSelectedCalendar.getTimeInMillis());

    }
    /**
     * Bounds are epoch milliseconds applied to the date picker only. A null bound is stored as
     * null and replaced by the HBGProperties year limits when it is handed to the picker.
     */
    public void setCalendarRange(Long min, Long max) {

        mProperty.mCalendarRange[0] = min;
        mProperty.mCalendarRange[1] = max;

        if (min == null) {
            // This is midnight, local time, on 1 Jan 1900.
            Calendar calendar = new GregorianCalendar(HBGProperties.Calendar.MIN_YEAR, Calendar.JANUARY, 1);
            mDatePicker.setMinDate(calendar.getTimeInMillis());
        } else mDatePicker.setMinDate(min);

        if (max == null) {
            // The bound is midnight at the start of 31 Dec 2100, local time.
            Calendar calendar = new GregorianCalendar(HBGProperties.Calendar.MAX_YEAR, Calendar.DECEMBER, 31);
            mDatePicker.setMaxDate(calendar.getTimeInMillis());
        } else mDatePicker.setMaxDate(max);

    }


    /*Calendar Format*/

    public void setDateFormat(String format) { mProperty.mDateFormat = format; }
    /**
     * Refreshes the time tab from the committed selection, not from the time picker's current
     * spinner value. setDateFormat, in contrast, only stores its format, so the date tab keeps its
     * old text until the next date change or setSelectedCalendar.
     */
    public void setTimeFormat(String format) {

        mProperty.mTimeFormat = format;
        mTimeTabButton.setText(getTimeString(mSelectedCalendar));

    }
    /**
     * Index 0 is used for hours below 12 and index 1 for the rest. The tags are shown only while
     * 24-hour mode is off.
     */
    public void setHourTag(String AM, String PM) {

        mProperty.mHourTag[0] = AM;
        mProperty.mHourTag[1] = PM;

        mTimeTabButton.setText(getTimeString(mSelectedCalendar));

    }
    /**
     * The picker is switched before the label is redrawn. getTimeString reads mHour24Enable, so
     * the flag must be stored before that call.
     */
    public void setHour24Enable(boolean enable) {

        mTimePicker.setIs24HourView(enable);

        mProperty.mHour24Enable = enable;
        mTimeTabButton.setText(getTimeString(mSelectedCalendar));

    }

    /**
     * A mode other than the three MODE_* values is still stored, but the adapter and tab visibility
     * stay as they were.
     */
    public void setSpinnerMode(int mode) {

        mProperty.mSpinnerMode = mode;
        // Each case swaps the whole adapter, and the pager then places the matching picker views
        // from the shared set.
        switch (mode) {
            case MODE_DATE:
                mPickerPager.setAdapter(mDateAdapter);
                mTabLayout.setVisibility(View.GONE);
                break;
            case MODE_TIME:
                mPickerPager.setAdapter(mTimeAdapter);
                mTabLayout.setVisibility(View.GONE);
                break;
            case MODE_DATE_TIME:
                mPickerPager.setAdapter(mDateTimeAdapter);
                mTabLayout.setVisibility(View.VISIBLE);
                // With the listener in place, checking the date tab sends the pager to page 0.
                mDateTabButton.setChecked(true);
                break;
        }

    }

    /*------------------------------------------------------------------------*/

    public String getDateString(Calendar calendar) {
        // With the default format, year 7, month index 2 and day 9 give "0007-03-09"; the month is
        // made one-based here as well.
        if (calendar != null) return String.format(mProperty.mDateFormat,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH)+1,
                calendar.get(Calendar.DAY_OF_MONTH));
        else return null;

    }
    /**
     * Arguments are tag, hour, minute. 13:05 gives "PM 01:05" in 12-hour mode and "13:05" in
     * 24-hour mode. Noon and midnight both show hour 12, as "PM 12:00" and "AM 12:00".
     */
    public String getTimeString(Calendar calendar) {

        // Unlike getDateString, which returns null for a null calendar, this returns an empty
        // string.
        if (calendar == null) return "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // In 12-hour mode hour%12 turns 0 into 12 and 13 into 1. In 24-hour mode the tag argument
        // is empty and the hour passes through as is.
        return String.format(mProperty.mTimeFormat,
                (!mProperty.mHour24Enable)?((hour < 12)?mProperty.mHourTag[0]:mProperty.mHourTag[1]):"",
                (!mProperty.mHour24Enable)?((hour%12 == 0)?12:(hour%12)):(hour),
                calendar.get(Calendar.MINUTE));

    }


    /// [ OVERRIDE METHOD ] **************************************************************************

    @Override
    public void show() {

        // Each showing starts on the first page, without animation, whatever page was left open
        // last time.
        mPickerPager.setCurrentItem(0, false);
        super.show();
    }


    /// [ LISTENER METHOD ] **************************************************************************

    public void setOnSelectedCalendarChangedListener(HBGOnTimeChangedListener listener) {
        // Only one listener is held; a new call replaces the previous one, and null clears it.
        mOnSelectedCalendarChangedListener = listener;
    }

    public void setOnSelectedCalendarListener(HBGOnOptionListener<Calendar> listener) {
        mOnSelectedCalendarListener = listener;
    }



    /// [ PRIVATE METHOD ] ***************************************************************************

    private DatePicker removeCalendarView(DatePicker datePicker) {

        // The platform's own resource id for the DatePicker's calendar view. It is removed when
        // present so that only the spinners remain; the same picker is returned so the call can
        // wrap the inflation.
        int viewId = Resources.getSystem().getIdentifier("calendar_view", "id", "android");
        View calendarView = datePicker.findViewById(viewId);

        if (calendarView != null) {
            ((ViewGroup)(calendarView.getParent())).removeView(calendarView);
        } return datePicker;

    }

    /**
     * Returns an AttrProperty holding the field defaults; the context and style arguments are not
     * read.
     */
    private AttrProperty createAttrProperty(Context context, int defStyleAttr, int defStyleRes) {
        return new AttrProperty();
    }


    /// [ STATIC VALUES ] ****************************************************************************

    public static final int MODE_DATE = 1;
    /**
     * These integers are the values read from the mDateTimeSpinnerMode attribute and matched by
     * setSpinnerMode.
     */
    public static final int MODE_TIME = 2;
    public static final int MODE_DATE_TIME = 3;


    /// [ ATTRIBUTE VALUES ] *************************************************************************

    public static class AttrProperty {
        /**
         * The field initialisers are the defaults for the no-argument constructor. The styled
         * constructor also passes several of them back as fallbacks.
         */
        public int mSpinnerMode = MODE_DATE_TIME;

        public CharSequence mTitleText = "";
        /**
         * Default sizes are raw pixels, since the dialog applies all of them with COMPLEX_UNIT_PX.
         */
        public int mTitleTextSizePx = 20;
        public ColorStateList mTitleTextColor = ColorStateList.valueOf(Color.WHITE);
        public Drawable mTitleBackground;

        public Drawable mPickerDivider = null;
        public ColorStateList mPickerTextColor = ColorStateList.valueOf(Color.WHITE);

        public int mTabButtonTextSizePx = 20;
        public ColorStateList mTabButtonTextColor = ColorStateList.valueOf(Color.WHITE);
        public Drawable mTabButtonBackground = null;

        public int mButtonTextSizePx = 20;
        public ColorStateList mButtonTextColor = ColorStateList.valueOf(Color.WHITE);
        public Drawable mButtonBackground = null;

        public Drawable mBackground = null;
        public Drawable mContentBackground = null;

        /**
         * Holds the minimum and maximum in epoch milliseconds, where null means use the year
         * limit. The styled constructor does not read it, nor the formats or hour tags below.
         */
        public Long[] mCalendarRange = new Long[] {null, null};
        public String mDateFormat = "%1$04d-%2$02d-%3$02d";
        /**
         * Arguments are the AM/PM tag, the hour and the minute. The tag carries its own trailing
         * space, so none is written into the format.
         */
        public String mTimeFormat = "%1$s%2$02d:%3$02d";
        public String[] mHourTag = new String[] {"AM ", "PM "};
        public boolean mHour24Enable = true;

        public AttrProperty() { }
        public AttrProperty(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.HBGDateTimePickerDialog, defStyleAttr, defStyleRes);

            mSpinnerMode = typedArray.getInt(R.styleable.HBGDateTimePickerDialog_mDateTimeSpinnerMode, mSpinnerMode);
            // The fallback is the literal true rather than the current field, though both are
            // true.
            mHour24Enable = typedArray.getBoolean(R.styleable.HBGDateTimePickerDialog_mHour24Enable, true);

            // getString returns null when the attribute is not set, so this can replace the
            // empty-string default with null.
            mTitleText = typedArray.getString(R.styleable.HBGDateTimePickerDialog_mTitleText);
            mTitleTextSizePx = typedArray.getDimensionPixelSize(R.styleable.HBGDateTimePickerDialog_mTitleTextSize, mTitleTextSizePx);
            mTitleTextColor = HBGTypedArrayUtils.getColors(typedArray, R.styleable.HBGDateTimePickerDialog_mTitleTextColor, ColorStateList.valueOf(Color.WHITE));
            mTitleBackground = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mTitleBackground);

            mButtonTextSizePx = typedArray.getDimensionPixelSize(R.styleable.HBGDateTimePickerDialog_mButtonTextSize, mButtonTextSizePx);
            mButtonTextColor = HBGTypedArrayUtils.getColors(typedArray, R.styleable.HBGDateTimePickerDialog_mButtonTextColor, ColorStateList.valueOf(Color.WHITE));
            mButtonBackground = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mButtonBackground);

            mTabButtonTextSizePx = typedArray.getDimensionPixelSize(R.styleable.HBGDateTimePickerDialog_mTabButtonTextSize, mTabButtonTextSizePx);
            mTabButtonTextColor = HBGTypedArrayUtils.getColors(typedArray, R.styleable.HBGDateTimePickerDialog_mTabButtonTextColor, ColorStateList.valueOf(Color.WHITE));
            mTabButtonBackground = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mTabButtonBackground);

            mBackground = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mFloaterBackground);
            mContentBackground = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mFloaterContentBackground);

            mPickerDivider = typedArray.getDrawable(R.styleable.HBGDateTimePickerDialog_mDivider);
            mPickerTextColor = HBGTypedArrayUtils.getColors(typedArray, R.styleable.HBGDateTimePickerDialog_mPickerTextColor, ColorStateList.valueOf(Color.WHITE));

            // Releases the TypedArray for reuse. It must come after the last read, and the array
            // cannot be used afterwards.
            typedArray.recycle();

        }
    }



}
