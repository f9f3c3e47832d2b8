/*
 * A month calendar that draws up to two text tags in each of its 42 day cells and lets the user
 * jump to another month by tapping the title. Tapping the title opens a year-month picker, and
 * confirming it moves the calendar to the chosen month. Each cell index has its own TagPainter in
 * CalendarItemView. setMessage picks which entries become tags, the tag-bound listener gives the
 * painter its cell rectangle, and the tag-draw listener paints it. TagPainter recomputes its
 * layout whenever either the tags or the bounds change, so those two calls may come in any order.
 */
package welnovex.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.calendar.v2.HBGCalendarItemView;
import jaldaria.bin.calendar.v2.HBGCalendarView;
import jaldaria.listener.HBGOnDateDrawListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import xpert.stm.R;

import welnovex.custom.dialog.YearMonthPickerDialog;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.CalendarTagDetail;
import welnovex.util.StmToDetailUtils;

public class CalendarView extends HBGCalendarView {
    /**
     * The picker dialog is created on the first title tap and kept for later taps. Its done
     * listener is attached only once, at creation.
     */
    private Runnable mOnCalendarTitleClick = new Runnable() {
            private YearMonthPickerDialog mYearMonthPickerDialog;

            @Override
            public void run() {
                if (mYearMonthPickerDialog == null) {
                    mYearMonthPickerDialog = new YearMonthPickerDialog(getContext());
                    mYearMonthPickerDialog.setOnDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the dialog's current selection when the user confirms, then
                            // moves the calendar to that year and month.
                            int year = mYearMonthPickerDialog.getYear();
                            int month = mYearMonthPickerDialog.getMonth();

                            setDisplayCalendar(year, month);
                        }
                    });
                }

                int displayYear = getDisplayYear();
                int displayMonth = getDisplayMonth();

                // Seeds the picker with the month now on screen, so it opens where the user is,
                // not where they last picked.
                mYearMonthPickerDialog.setYearMonth(displayYear, displayMonth);
                mYearMonthPickerDialog.show();
            }
        };

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.JaldaRia_CalendarView);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOnTitleClickListener(mOnCalendarTitleClick);
    }

    @Override
    protected HBGCalendarItemView onCreateItemView(Context context) {
        // Swaps in the tag-drawing item view, so every cell grid this calendar creates supports
        // setMessage and clearTag.
        return new CalendarItemView(context, getAttrProperty());
    }

    public class CalendarItemView extends HBGCalendarItemView {
        private int[] mDisplayDate = new int[3];
        private int[] mTodayDate = new int[3];
        /**
         * Starts at 42 so the first non-empty setMessage call always loads today's date before
         * comparing. The count rises on every call, empty ones included, but is reset only on a
         * non-empty call that refreshes the date.
         */
        private int mSetMessageCount = 42;
        private TagPainter[] mMessagePainterArray;
        /**
         * Runs when a cell's rectangle changes. It copies the rectangle into that cell's painter,
         * which re-lays out its tags to fit.
         */
        private HBGOnDateDrawListener mOnTagBoundChange = new HBGOnDateDrawListener() {
            @Override
            public void onDraw(HBGCalendarItemView view, Canvas canvas, int index, int[] date, Rect bounds) {
                TagPainter[] painterArray = getMessagePainterArray();
                TagPainter tagPainter = painterArray[index];

                tagPainter.setBounds(bounds);
            }
        };
        private HBGOnDateDrawListener mOnTagDraw = new HBGOnDateDrawListener() {
            @Override
            public void onDraw(HBGCalendarItemView view, Canvas canvas, int index, int[] date, Rect bounds) {
                TagPainter[] painterArray = getMessagePainterArray();
                TagPainter tagPainter = painterArray[index];

                tagPainter.draw(canvas);
            }
        };

        public CalendarItemView(Context context, ItemAttrProperty property) {
            super(context, null, 0, 0, property);

            setOnTagDrawListener(mOnTagDraw);
            setOnTagBoundChangedListener(mOnTagBoundChange);
        }

        /**
         * Creates all 42 painters together on first access, so any index from 0 to 41 can be used
         * right away.
         */
        protected TagPainter[] getMessagePainterArray() {
            if (mMessagePainterArray == null) {
                mMessagePainterArray = new TagPainter[42];

                for (int i = 0, n = mMessagePainterArray.length; i < n; ++i)
                    mMessagePainterArray[i] = new TagPainter();
            }

            return mMessagePainterArray;
        }

        protected void setDisplayDate(int index) {
            getDisplayDate(index, mDisplayDate);
        }

        /**
         * Stores the month exactly as Calendar.MONTH returns it, counted from zero.
         */
        public void setTodayDate(Calendar today) {
            mTodayDate[0] = today.get(Calendar.YEAR);
            mTodayDate[1] = today.get(Calendar.MONTH);
            mTodayDate[2] = today.get(Calendar.DAY_OF_MONTH);
        }

        /**
         * index is the cell position from 0 to 41. A null or empty list clears that cell's tags.
         */
        public void setMessage(int index, List<CalendarDetail> list) {
            ++mSetMessageCount;

            int size = list == null ? 0 : list.size();
            CalendarTagDetail firstItem = null;
            CalendarTagDetail secondItem = null;

            if (size == 0) {
                getMessagePainterArray()[index].setTag(firstItem, secondItem);
            }
            else {
                setDisplayDate(index);

                // Refresh today's date once per full pass over the grid cells
                if (mSetMessageCount >= 42) {
                    mSetMessageCount = 0;

                    setTodayDate(Calendar.getInstance());
                }

                // Packs each date into year*10000 + month*100 + day so a single integer comparison
                // orders them. For example, today 2024/2/5 gives 20240205, and a cell of 2024/2/4
                // gives 20240204, so that cell is not today or later. The result is right only
                // when getDisplayDate uses the same month numbering as setTodayDate.
                boolean isTodayAndFuture = mDisplayDate[0] * 10000 + mDisplayDate[1] * 100 +
                        mDisplayDate[2] >= mTodayDate[0] * 10000 + mTodayDate[1] * 100 +
                        mTodayDate[2];

                if (size >= 1) {
                    CalendarDetail firstDetail = list.get(0);
                    firstItem = StmToDetailUtils.CalendarTagUtils.toItem(firstDetail, isTodayAndFuture);
                }

                // Exactly two entries show both. With more than two, the second tag becomes a
                // summary built from the count of entries after the first. Five entries, for
                // example, show the first one plus toMoreItem(4).
                if (size == 2) {
                    CalendarDetail secondDetail = list.get(1);
                    secondItem = StmToDetailUtils.CalendarTagUtils.toItem(secondDetail, isTodayAndFuture);
                }
                else if (size > 2) {
                    secondItem = StmToDetailUtils.CalendarTagUtils.toMoreItem(size - 1);
                }

                getMessagePainterArray()[index].setTag(firstItem, secondItem);
            }

            // Redraws after every call, including calls that only clear a cell.
            invalidate();
        }

        /**
         * Shrinks the given rectangle in place by each inset. Nothing is returned, and the
         * caller's Rect is changed.
         */
        public void addPadding(int left, int top, int right, int bottom, Rect bounds) {
            bounds.left += left;
            bounds.top += top;
            bounds.right -= right;
            bounds.bottom -= bottom;
        }

        /**
         * Clears all 42 cells one by one. Each call adds to mSetMessageCount and invalidates the
         * view.
         */
        public void clearTag() {
            for (int i = 0, n = 42; i < n; ++i) setMessage(i, null);
        }
    }

    public class TagPainter {
        private List<CalendarTagDetail> mTagList;
        private Rect mBounds;
        private Paint mDrawPaint;
        private float mTextSize;
        private int mDividerWidth;

        /**
         * Text size and divider width are read once here, so later changes to resources do not
         * reach painters that already exist. The divider is 2dp converted to pixels.
         */
        public TagPainter() {
            mTagList = new ArrayList<>();
            mBounds = new Rect();
            mDrawPaint = new Paint();
            mTextSize = getContext().getResources().getDimension(R.dimen.jaldaria_text_size_smaller);
            mDividerWidth = HBGConvertUtils.getPxByDp(getResources(), 2.0F);
        }

        /**
         * Null items are left out, so the list holds zero, one or two tags. update re-lays them
         * out against the current bounds.
         */
        public void setTag(CalendarTagDetail firstItem, CalendarTagDetail secondItem) {
            mTagList.clear();

            if (firstItem != null) mTagList.add(firstItem);

            if (secondItem != null) mTagList.add(secondItem);

            update();
        }

        public void setBounds(Rect bounds) {
            mBounds.set(bounds);

            update();
        }

        /**
         * Stacks the tags top to bottom inside mBounds. Each tag is as tall as its wrapped text,
         * and 2dp of divider space comes after it. The stored bounds and layout of each tag are
         * replaced every time this runs.
         */
        public void update() {
            int startLeft = mBounds.left;
            int startRight = mBounds.right;
            int startTop = mBounds.top;

            for (CalendarTagDetail item : mTagList) {
                int endLeft = startLeft;
                int endRight = startRight;
                // Empty text is replaced by one space so the layout still has a line height, and
                // the tag keeps a sized background even with no text.
                String text = HBGStringUtils.isEmpty(item.getText()) ? " " : item.getText();
                int end = text.length();
                TextPaint textPaint = HBGBuilderUtils.getBuilder(new TextPaint())
                        .setAntiAlias(true)
                        .setColor(item.getTextColor())
                        .setTextSize(mTextSize)
                        .build();
                StaticLayout layout = new StaticLayout(text, 0, end, textPaint, mBounds.width(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
                int lineCount = layout.getLineCount();
                int newEnd;

                // Limit the tag text to two lines
                if (lineCount > 2) {
                    newEnd = layout.getLineStart(2);

                    if (newEnd >= 1) --newEnd;

                    layout = new StaticLayout(text, 0, newEnd, textPaint, mBounds.width(),
                            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
                }

                lineCount = layout.getLineCount();

                // The tag's height is the bottom of its last line, which is measured from the
                // layout after any cut.
                int layoutHeight = layout.getLineBottom(lineCount - 1);
                int endTop = startTop + layoutHeight;

                // A space-only text gets no layout, so draw paints only its background.
                if (" ".equals(text)) layout = null;

                item.setStaticLayout(layout);
                item.setBounds(endLeft, startTop, endRight, endTop);

                startTop = endTop + mDividerWidth;
            }
        }

        /**
         * Paints each tag's background when its colour is not 0, then its text, translated to the
         * tag's top-left corner. save and restore keep that translation from reaching the next tag
         * or the rest of the cell.
         */
        public void draw(Canvas canvas) {
            for (CalendarTagDetail item : mTagList) {
                if (item == null) continue;

                Rect bounds = item.getBounds();
                int backgroundColor = item.getBackgroundColor();

                if (backgroundColor != 0) {
                    mDrawPaint.setColor(backgroundColor);
                    canvas.drawRect(item.getBounds(), mDrawPaint);
                }

                if (item.getStaticLayout() == null) continue;

                canvas.save();
                canvas.translate(bounds.left, bounds.top);

                item.getStaticLayout().draw(canvas);

                canvas.restore();
            }
        }
    }
}
