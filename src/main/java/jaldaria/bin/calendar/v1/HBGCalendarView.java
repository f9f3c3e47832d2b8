/*
 * Calendar widget that stacks a title bar above one content grid (day, week or month) and swaps
 * between grids. It moves the displayed period through title buttons, horizontal drags or flings,
 * and passes each grid's display and check range changes on to its own listeners. The constructor
 * copies styled attributes into the title view and into AttrProperty, registers the title and
 * touch listeners, and then selects the day grid. Grids are built lazily and cached, and each one
 * reports through a listener that records the latest ranges in the mDisCal and mChkCal fields and
 * rewrites the title. While a drag is active, onInterceptTouchEvent feeds every event to
 * mOnTouchListener and claims the gesture, which lets the grid follow the finger and step whole
 * periods.
 */
package jaldaria.bin.calendar.v1;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGConvertUtils;

import jaldaria.bin.calendar.v1.child.content.DateContentView;
import jaldaria.bin.calendar.v1.child.content.MonthContentView;
import jaldaria.bin.calendar.v1.child.content.WeekContentView;
import jaldaria.bin.calendar.v1.child.title.TitleView;
import jaldaria.listener.HBGOnDurationListener;
import jaldaria.listener.HBGOnEZTouchListener;
import jaldaria.listener.HBGOnOptionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import liten.hbg_widget.R;

public class HBGCalendarView extends LinearLayout {
    /** 표시 달력 옵션 **/
    public static final int OPTION_CONTENT_NONE = 0;
    /**
     * mContentOption starts at 0, which is OPTION_CONTENT_NONE, so the constructor's first
     * setContentOption(OPTION_CONTENT_DAY) gets past the same-option check. OPTION_CONTENT_YEAR is
     * accepted but only records the option, because no grid is built for it.
     */
    public static final int OPTION_CONTENT_DAY = 1;
    public static final int OPTION_CONTENT_WEEK = 2;
    public static final int OPTION_CONTENT_MONTH = 3;
    public static final int OPTION_CONTENT_YEAR = 4;
    /** 달력 이전/다음 옵션 **/
    public static final int OPTION_FLIP_PREV = 5;
    /**
     * These are the values the title view's flip listener delivers. Prev becomes a flip offset of
     * -1 and next becomes +1.
     */
    public static final int OPTION_FLIP_NEXT = 6;
    //=============================================================================================
    /** 타이틀 뷰 **/
    private TitleView mTitleView = null;
    //===================================================================================================
    /** 달력 내용 뷰 전체 **/
    private DateContentView mDateContentView = null;
    /** 달력 내용 뷰 주 **/
    private WeekContentView mWeekContentView = null;
    /** 달력 내용 뷰 월 **/
    private MonthContentView mMonthContentView = null;
    /** 현재 달력 내용 뷰 선택 옵션 **/
    private int mContentOption = 0;
    /** 현재 달력 내용 뷰 **/
    private ContentMethod mMainContent = null;
    //===================================================================================================
    /** 애니메이션 스크롤링 진행 유무 **/
    private boolean mScrolling = false;
    //===================================================================================================
    /** 표시 달력 리스트 기간별 변수 **/
    private Calendar mDisCalFrom = null;
    /**
     * The last range reported by the current grid's onDisplayChange: start, end and the reference
     * date that drives the title text.
     */
    private Calendar mDisCalTo = null;
    private Calendar mDisCalSet = null;
    //===================================================================================================
    private Calendar mChkCalFrom = null;
    /**
     * The last checked range reported by onCheckChange. mChkCalSet decides whether a flip clears
     * the selection, and setStartWeek and goToday read From and To before and after calls into the
     * grid.
     */
    private Calendar mChkCalTo = null;
    private Calendar mChkCalSet = null;
    //===================================================================================================
    /** 속성 클래스 **/
    private AttrProperty mAttrProperty = new AttrProperty();
    //===================================================================================================
    /** 미선택 날짜 클리어 값 **/
    private boolean mAutoClearCheck = true;
    //===================================================================================================
    /** 달력 기간 증감 리스너 **/
    private List<HBGOnDurationListener> mOnDurationListeners = new ArrayList<>();
    //===================================================================================================
    /**
     * 유닛 형식(text strings, drawable image) class
     */
    public static class UnitFormat {
        /**
         * Four compound drawable slots, in the order start, top, end, bottom.
         */
        private Drawable mCompounds[] = null;

        /**
         * UnitFormat 생성자
         */
        public UnitFormat() {
            // Every new format starts with four null slots.
            mCompounds = new Drawable[4];
        }

        /**
         * text compound drawable 설정
         *
         * @param start start
         * @param top top
         * @param end end
         * @param bottom bottom
         */
        public void setCompounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
            // Overwrites all four slots at once, and null arguments are stored as given.
            mCompounds[0] = start;
            mCompounds[1] = top;
            mCompounds[2] = end;
            mCompounds[3] = bottom;
        }

        /**
         * text compound drawable 반환
         *
         * @return drawable array
         */
        public Drawable[] getCompounds() {
            // Returns the internal array reference, so writes made through it change this format
            // directly.
            return mCompounds;
        }
    }

    /**
     * 내부 컨텐츠 클래스
     */
    public interface ContentMethod {
        /**
         * 달력 컨텐츠 뷰 반환
         *
         * @return 달력 컨텐츠 뷰
         */
        View getView();

        //===========================================================================================
        /**
         * 달력 컨텐츠 안티앨리어싱 설정
         *
         * @param antialias 사용 true/false
         */
        void setAntiAlias(boolean antialias);

        //===========================================================================================
        /**
         * 표시 달력의 리스너 등록
         *
         * @param listener 등록 리스너
         */
        boolean addOnDurationListener(HBGOnDurationListener listener);

        //===========================================================================================
        /**
         * 표시 달력의 리스너 등록 해제
         *
         * @param listener 해제 리스너
         */
        boolean removeOnDurationListener(HBGOnDurationListener listener);

        //===========================================================================================
        /**
         * 선택된 달력 요일 설정
         *
         * @param calendar 달력(년/월/일)
         * @param animation 애니메이션 사용
         */
        void setCheckCalendar(Calendar calendar, boolean animation);

        /**
         * 선택된 달력 요일 반환
         *
         * @return 선택된 달력 배열
         */
        Calendar[] getCheckCalendar();

        //===========================================================================================
        /**
         * 표시되는 달력을 이동 설정
         *
         * @param offset 증/감 값
         */
        void setDisplayCalendar(int offset);

        /**
         * 표시되는 달력 설정
         *
         * @param calendar 달력(년/월/일)
         * @param animation 애니메이션 사용
         */
        void setDisplayCalendar(Calendar calendar, boolean animation);

        /**
         * 표시되는 달력 반환
         *
         * @return 표시되는 달력 배열
         */
        Calendar[] getDisplayCalendar();

        /**
         * 해당 일자가 컨텐츠 범위에 포함되어 있는지 체크
         *
         * @param calendar 달력(년/월/일)
         * @return 범위에 포함된 유무
         */
        boolean isDuration(Calendar calendar);

        //===========================================================================================
        /**
         * 유닛 형식 설정
         *
         * @param units 유닛 형식(text strings, drawable image) class array
         */
        void setUnitFormats(UnitFormat units[]);

        /**
         * 유닛 형식 생성 반환
         *
         * @return 유닛 형식(text strings, drawable image) class array
         */
        UnitFormat[] createUnitFormats();
    }

    /**
     * 속성 클래스
     */
    public class AttrProperty {
        /** 날짜 정렬 값 **/
        public int mGravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        /** 첫 요일 설정 **/
        public int mStartWeek = 0;
        /** day 배경 drawable **/
        public Drawable mBtnBackground = null;
        /** day 글자색 **/
        public ColorStateList mBtnTextColor = ColorStateList.valueOf(Color.WHITE);
        /** day 글자 크기 **/
        public int mBtnTextSize = HBGConvertUtils.getPxBySp(18.0f);
        /** 달력 배경의 scale type **/
        public int mBgScaleType = ImageView.ScaleType.MATRIX.ordinal();

        /**
         * The fields hold the defaults shown above. The four-argument view constructor overwrites
         * them from styled attributes before any grid exists, and each grid receives this same
         * instance through loadAttrProperty when it is first built.
         */
        public AttrProperty() {
        }
    }

    //=============================================================================================
    /**
     * 달력 뷰 생성자
     *
     * @param context context
     */
    public HBGCalendarView(Context context) {
        // Passes null attributes down the chain, so only the theme attribute and the default style
        // supply values.
        this(context, null);
    }

    /**
     * 달력 뷰 생성자
     *
     * @param context context
     * @param attrs xml atrributeset
     */
    public HBGCalendarView(Context context, AttributeSet attrs) {
        // Uses the theme attribute mHBGCalendarViewStyle as the default style source.
        this(context, attrs, R.attr.mHBGCalendarViewStyle);
    }

    /**
     * 달력 뷰 생성자
     *
     * @param context context
     * @param attrs xml atrributeset
     * @param defStyleAttr xml 속성값 default Style
     */
    public HBGCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Falls back to the library's JaldaRia_CalendarView style when neither the attributes nor
        // the theme set a value.
        this(context, attrs, defStyleAttr,R.style.JaldaRia_CalendarView);
    }

    /**
     * 달력 뷰 생성자
     *
     * @param context context
     * @param attrs xml atrributeset
     * @param defStyleAttr xml 속성값 default Style
     * @param defStyleRes 사용 속성값 default Style
     */
    public HBGCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The TypedArray is read completely and recycled before any listener or child is set up.
        // The title view exists before the reads because the first attribute group applies to it.
        super(context, attrs, defStyleAttr);
        mTitleView = new TitleView(context);
        //테마 속성 정보 설정
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HBGCalendarView, defStyleAttr, defStyleRes);
        // Vertical orientation puts the title above the content grid.
        setOrientation(VERTICAL);
        //===========================================================================================
        //테마 속성 적용
        //HBGCalendarView
        setBackground(ta.getDrawable(R.styleable.HBGCalendarView_android_background));
        //TitleView
        mTitleView.setButtonImageTint(ta.getColorStateList(R.styleable.HBGCalendarView_mIconTint));
        mTitleView.setButtonImage(ta.getDrawable(R.styleable.HBGCalendarView_mDrawableLeft), ta.getDrawable(R.styleable.HBGCalendarView_mDrawableRight));
        // The title size falls back to 20sp converted to pixels. It is passed with COMPLEX_UNIT_PX
        // because both the attribute and the fallback are already in pixels.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mTitleTextSize, HBGConvertUtils.getPxBySp(getResources(), 20.0f)));
        mTitleView.setTextColor(ta.getColorStateList(R.styleable.HBGCalendarView_mTitleTextColor), Color.WHITE);
        mTitleView.setButtonBackground(ContextCompat.getDrawable(getContext(), R.drawable.jaldaria_bg_btn_image));
        // The floating menu layout falls back to hbgwidget_item_calendar_unit when the attribute
        // is absent.
        mTitleView.setMenuLayoutRes(ta.getResourceId(R.styleable.HBGCalendarView_mMenuLayout, R.layout.hbgwidget_item_calendar_unit));
        mTitleView.setWindowBackground(ta.getDrawable(R.styleable.HBGCalendarView_mFloaterBackground));
        mTitleView.setWindowContentBackground(ta.getDrawable(R.styleable.HBGCalendarView_mFloaterContentBackground));
        //AttrProperty
        mAttrProperty.mGravity = ta.getInt(R.styleable.HBGCalendarView_android_gravity, mAttrProperty.mGravity);
        mAttrProperty.mStartWeek = ta.getInt(R.styleable.HBGCalendarView_mStartWeek, 0);
        mAttrProperty.mBtnBackground = ta.getDrawable(R.styleable.HBGCalendarView_mButtonBackground);
        mAttrProperty.mBtnTextSize = ta.getDimensionPixelSize(R.styleable.HBGCalendarView_mButtonTextSize, mAttrProperty.mBtnTextSize);
        mAttrProperty.mBtnTextColor = ta.getColorStateList(R.styleable.HBGCalendarView_mButtonTextColor);
        mAttrProperty.mBgScaleType = ta.getInt(R.styleable.HBGCalendarView_mBackgroundScaleType, mAttrProperty.mBgScaleType);
        //===========================================================================================
        ta.recycle();
        //===========================================================================================
        mTitleView.addOnContentListener(mOnContentListener);
        // The title menus reach this view through mOnContentListener and mOnFlipListener. The
        // title is then added as child 0 with weight 0, and setContent depends on that slot
        // because it removes every child above index 0. The final setContentOption builds and adds
        // the day grid.
        mTitleView.addOnFlipListener(mOnFlipListener);
        //===========================================================================================
        setOnTouchListener(mOnTouchListener);
        //===========================================================================================
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        //===========================================================================================
        setContentOption(OPTION_CONTENT_DAY);
    }

    //=============================================================================================
    /**
     * 달력 형식 반환
     *
     * @return 달력 형식  {@link #OPTION_CONTENT_DAY} {@link #OPTION_CONTENT_WEEK} {@link #OPTION_CONTENT_MONTH} {@link #OPTION_CONTENT_YEAR}
     */
    public int getContentOption() {
        return mContentOption;
    }

    /**
     * 달력 형식 설정
     *
     * @param option 달력 형식 {@link #OPTION_CONTENT_DAY} {@link #OPTION_CONTENT_WEEK} {@link #OPTION_CONTENT_MONTH} {@link #OPTION_CONTENT_YEAR}
     */
    public void setContentOption(int option) {
        // Choosing the option that is already active returns early, so the grid is not reset to
        // today.
        if(mContentOption == option) return;
        //===========================================================================================
        Calendar disCal = Calendar.getInstance();
        //===========================================================================================
        switch(option) {
            case OPTION_CONTENT_DAY: //일단위 달력
                // Each grid is built once and cached. Its duration listener captures this option
                // so onDisplayChange knows which title format to use. loadAttrProperty runs only
                // at creation, so later switches reuse the grid with its own state.
                if(mDateContentView == null) {
                    mDateContentView = new DateContentView(getContext());
                    mDateContentView.addOnDurationListener(createContentListener(option));
                    mDateContentView.loadAttrProperty(mAttrProperty);
                }
                setContent(mDateContentView);
                break;
            case OPTION_CONTENT_WEEK: //주단위 달력
                if(mWeekContentView == null) {
                    mWeekContentView = new WeekContentView(getContext());
                    mWeekContentView.addOnDurationListener(createContentListener(option));
                    mWeekContentView.loadAttrProperty(mAttrProperty);
                }
                setContent(mWeekContentView);
                break;
            case OPTION_CONTENT_MONTH: //월단위 달력
                if(mMonthContentView == null) {
                    mMonthContentView = new MonthContentView(getContext());
                    mMonthContentView.addOnDurationListener(createContentListener(option));
                    mMonthContentView.loadAttrProperty(mAttrProperty);
                }
                setContent(mMonthContentView);
                break;
            // No grid exists for the year option. mContentOption still becomes 4 while
            // mMainContent stays the previous grid, and that grid is then reset to today below.
            case OPTION_CONTENT_YEAR: //년단위 달력
                break;
        }
        //===========================================================================================
        mContentOption = option;
        //===========================================================================================
        if(mMainContent != null) {
            // The Calendar taken before the switch (the current time) becomes both the displayed
            // and the checked date, with animation. This is why every real option change lands on
            // today.
            mMainContent.setDisplayCalendar(disCal, true);
            mMainContent.setCheckCalendar(disCal, true);
        }
    }

    //=============================================================================================
    /**
     * 미선택 날짜 자동 클리어 반환
     *
     * @return true:미선택 날짜 클리어 사용, false:사용안함
     */
    public boolean getAutoClearCheck() {
        return mAutoClearCheck;
    }

    /**
     * 미선택 날짜 자동 클리어 설정
     *
     * @param flag true:미선택 날짜 클리어 사용, false:사용안함
     */
    public void setAutoClearCheck(boolean flag) {
        mAutoClearCheck = flag;
    }

    //=============================================================================================
    /**
     * 표시 달력의 리스너 등록
     *
     * @param listener {@link HBGOnDurationListener}
     */
    public boolean addOnDurationListener(HBGOnDurationListener listener) {
        // The backing list is an ArrayList, so a listener added twice is notified twice.
        // removeOnDurationListener removes only its first occurrence.
        return mOnDurationListeners.add(listener);
    }

    /**
     * 표시 달력의 리스너 등록 해제
     *
     * @param listener {@link HBGOnDurationListener}
     */
    public boolean removeOnDurationListener(HBGOnDurationListener listener) {
        return mOnDurationListeners.remove(listener);
    }

    //===============================================================================================
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture goes to mOnTouchListener even while a child would otherwise consume it.
        // Returning mScrolling lets children handle taps until a drag starts, and after that this
        // view takes over the rest of the gesture.
        mOnTouchListener.onTouch(this, ev); //터치 이벤트 수신
        //===========================================================================================
        return mScrolling;
    }

    //===============================================================================================
    /**
     * 달력 변경 처리
     *
     * @param offset 증/감값
     */
    private void flipCalendar(int offset) {
        // The grid is stepped first, then pushed half its width toward the side given by the
        // offset's sign and made transparent, and startContentEndAm slides it back in. For
        // example, with a width of 800 and an offset of -1, translationX becomes -400 and alpha
        // becomes 0. The ratio 400/400 = 1 then gives a 500 ms slide.
        View view = mMainContent.getView();
        //===========================================================================================
        mMainContent.setDisplayCalendar(offset);
        //===========================================================================================
        view.setTranslationX((offset < 0)? -(view.getWidth() >> 1) : (view.getWidth() >> 1));
        view.setAlpha(0.0f);
        //===========================================================================================
        startContentEndAm(mMainContent);
        //===========================================================================================
        if(getAutoClearCheck()) { //선택된 날짜 클리어
            // With auto clear on, a flip that moves the checked date outside the new display range
            // clears the check by passing null.
            if(!mMainContent.isDuration(mChkCalSet)) { //선택된 달력값이 범위안에 없으면
                mMainContent.setCheckCalendar(null, false);
            }
        }
    }

    /**
     * 달력 뷰 설정
     *
     * @param content 달력 뷰
     */
    private void setContent(ContentMethod content) {
        // Swapping in the same grid does nothing. Children are removed from the last index down to
        // 1, which keeps indexes valid during removal and leaves the title at 0. The new grid goes
        // to index 1 with weight 1.0, so it fills the remaining height.
        if(content != mMainContent) {
            View view = content.getView();
            //=======================================================================================
            for(int i = getChildCount() - 1; i > 0; i--) {
                removeViewAt(i);
            }
            //=======================================================================================
            if(content != null)  {
                addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
                //===================================================================================
                mMainContent = content;
            }
            //=======================================================================================
            if(mMainContent != null && !isInEditMode()) { //디자인 모드가 아닐때만 처리
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(200);
                animation.setRepeatCount(0);
                //===================================================================================
                mMainContent.getView().startAnimation(animation);
            }
        }
    }

    /**
     * 달력 컨텐츠 변경될때 애니메이션 시작
     *
     * @param content 변경될 달력 컨텐츠
     */
    private void startContentEndAm(ContentMethod content) {
        // Records where the view currently sits, puts its real properties at the end state (alpha
        // 1, x 0), and then plays a view Animation from the recorded values. The drawn motion
        // starts where a drag or flip left it, while the properties already hold the resting
        // state.
        final View view = content.getView();
        //===========================================================================================
        int width = view.getWidth();
        float startAlpha = view.getAlpha();
        float startX = view.getTranslationX();
        //===========================================================================================
        view.setAlpha(1.0f);
        view.setTranslationX(0);
        //===========================================================================================
        if(width > 0) {
            //이동 거리에 따라 애니메이션 시간 변경
            long duration = (long)(500.0f * HBGConvertUtils.getFloatInRange(0.25f, Math.abs(startX) / (width >> 1), 1.0f));
            //=======================================================================================
            AnimationSet animSet = new AnimationSet(false);
            // Anti-aliasing is turned off while the grid moves and back on when the animation
            // ends.
            animSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(mMainContent != null) { //모션 처리 시작일때는 안티앨리어싱 제거
                        mMainContent.setAntiAlias(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(mMainContent != null) { //모션 처리 후 안티앨리어싱 사용
                        mMainContent.setAntiAlias(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // AnimationSet(false) lets each child keep its own interpolator. The fade runs from
            // the recorded alpha to 1, and the slide runs from the recorded x to 0 in absolute
            // pixels.
            animSet.addAnimation(new AlphaAnimation(startAlpha, 1.0f));
            animSet.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f));
            animSet.setDuration(duration);
            //===========================================================================================
            view.startAnimation(animSet);
        }
    }

    //===============================================================================================
    /**
     * 달력 옵션 리스너
     */
    private HBGOnOptionListener<Void> mOnContentListener = new HBGOnOptionListener<Void>() {
        @Override
        public void onExecute(Void v, int option) {
            // Only the four content options switch grids. Any other value from the title is
            // ignored.
            if(option == OPTION_CONTENT_DAY || option == OPTION_CONTENT_WEEK || option == OPTION_CONTENT_MONTH || option == OPTION_CONTENT_YEAR) {
                setContentOption(option);
            }
        }
    };

    /**
     * 달력 증/감 값 리스너
     */
    private HBGOnOptionListener<Void> mOnFlipListener = new HBGOnOptionListener<Void>() {
        @Override
        public void onExecute(Void v, int option) {
            // Values other than prev or next cause no flip.
            switch (option)
            {
                case OPTION_FLIP_PREV: prevCalendar(); break;
                case OPTION_FLIP_NEXT: nextCalendar(); break;
            }
        }
    };

    //=============================================================================================
    /**
     * 달력 컨텐츠 리스너 생성
     *
     * @param contentOption {@link #OPTION_CONTENT_DAY} {@link #OPTION_CONTENT_WEEK} {@link #OPTION_CONTENT_MONTH} {@link #OPTION_CONTENT_YEAR}
     */
    private HBGOnDurationListener createContentListener(final int contentOption) {
        // Each grid gets its own listener instance, bound to the option it was built for. The
        // listener records the reported ranges before notifying outside listeners, so later reads
        // of the fields see the newest values.
        return new HBGOnDurationListener() {
            @Override
            public void onDisplayChange(Calendar start, Calendar end, Calendar set) {
                mDisCalFrom = start;
                mDisCalTo = end;
                mDisCalSet = set;
                //===========================================================================
                if(set != null) {
                    switch(contentOption) {
                        case OPTION_CONTENT_DAY:
                        case OPTION_CONTENT_WEEK: //주
                            // Calendar.MONTH is zero-based, hence the +1. A year of 987 with MONTH
                            // 0 is shown as "0987-01", because the year is zero-padded to four
                            // digits and the month to two.
                            mTitleView.setText(String.format("%1$04d-%2$02d", set.get(Calendar.YEAR), set.get(Calendar.MONTH) + 1));
                            break;
                        case OPTION_CONTENT_MONTH: //월
                            mTitleView.setText(String.format("%1$04d", set.get(Calendar.YEAR)));
                            break;
                        case OPTION_CONTENT_YEAR: //년
                            break;
                    }
                } else {
                    // A null reference date blanks the title, and the null range is still
                    // forwarded below.
                    mTitleView.setText("");
                }
                //===========================================================================
                for(HBGOnDurationListener listener : mOnDurationListeners) {
                    // Listeners receive the stored values in registration order, including nulls.
                    listener.onDisplayChange(mDisCalFrom, mDisCalTo, mDisCalSet);
                }
            }

            @Override
            public void onCheckChange(Calendar start, Calendar end, Calendar set) {
                // flipCalendar, onTouchUp and setStartWeek read these fields, so they are written
                // before any listener runs.
                mChkCalFrom = start;
                mChkCalTo = end;
                mChkCalSet = set;
                //===========================================================================
                for(HBGOnDurationListener listener : mOnDurationListeners) {
                    listener.onCheckChange(mChkCalFrom, mChkCalTo, mChkCalSet);
                }
            }
        };
    }

    //===============================================================================================
    /** 다음 표시 달력 **/
    public void nextCalendar() {
        // Advances one period, sliding the new page in from the right side. prevCalendar steps
        // back by one, sliding in from the left.
        flipCalendar(1);
    }

    /** 이전 표시 달력 **/
    public void prevCalendar() {
        flipCalendar(-1);
    }

    //===============================================================================================
    /**
     * 달력 첫 요일 설정
     *
     * @param startWeek 첫 요일
     */
    public void setStartWeek(int startWeek) {
        // Only the day grid accepts a first weekday, and the other modes ignore the call. The
        // checked range is captured, the new first weekday is applied, and onCheckChange is
        // re-sent with the current fields if either endpoint now differs in year, month or day
        // from the capture.
        if(mMainContent instanceof DateContentView) {
            DateContentView dateContentView = (DateContentView)mMainContent;
            //===========================================================================================
            Calendar fromCal = mChkCalFrom;
            Calendar toCal = mChkCalTo;
            //===========================================================================================
            dateContentView.setStartWeek(startWeek);
            //===========================================================================================
            if(!HBGCalendarUtils.equalsYMD(fromCal, mChkCalFrom) || !HBGCalendarUtils.equalsYMD(toCal, mChkCalTo) ) {
                for (HBGOnDurationListener listener : mOnDurationListeners) {
                    listener.onCheckChange(mChkCalFrom, mChkCalTo, mChkCalSet);
                }
            }
        }
    }

    //===============================================================================================
    /** 오늘 날짜로 이동 **/
    public void goToday() {
        if(mMainContent != null) {
            Calendar fromCal = mChkCalFrom;
            Calendar toCal = mChkCalTo;
            //===========================================================================================
            Calendar today = new GregorianCalendar();
            // A new GregorianCalendar holds the current time in the default zone. The display is
            // moved first and the check is set second, both without animation.
            mMainContent.setDisplayCalendar(today, false);
            mMainContent.setCheckCalendar(today, false);
            //===========================================================================================
            if(HBGCalendarUtils.equalsYMD(fromCal, mChkCalFrom)) {
                HBGCalendarUtils.equalsYMD(toCal, mChkCalTo);
            }
        }
    }

    //===============================================================================================
    /** 선택된 달력 요일 설정 **/
    public void setCheckCalendar(Calendar calendar, boolean animation) {
        // Does nothing while no grid is set. setDisplayCalendar below follows the same rule.
        if(mMainContent != null) {
            mMainContent.setCheckCalendar(calendar, animation);
        }
    }

    /** 표시되는 달력 설정 **/
    public void setDisplayCalendar(Calendar calendar, boolean animation) {
        if(mMainContent != null) {
            mMainContent.setDisplayCalendar(calendar, animation);
        }
    }

    /**
     * 날짜 문자열 반환
     *
     * @return 타이틀 날짜 문자열
     */
    public String getDateText() {
        // Returns whatever the duration listener last wrote: a year-month or year string, or empty
        // when the reference date was null.
        return mTitleView.getText();
    }

    //===============================================================================================
    /**
     * 유닛 형식(text strings, drawable image) 생성 반환
     *
     * @return 유닛 형식(text strings, drawable image) array
     */
    public UnitFormat[] createUnitFormats() {
        // Returns null when there is no grid. setUnitFormats below likewise ignores the call in
        // that case.
        if (mMainContent == null) {
            return null;
        }
        //===========================================================================================
        return mMainContent.createUnitFormats();
    }

    /**
     * 유닛 형식(text strings, drawable image) 설정
     *
     * @param units 유닛 형식(text strings, drawable image) array
     */
    public void setUnitFormats(UnitFormat[] units) {
        if (mMainContent == null) {
            return;
        }
        //===========================================================================================
        mMainContent.setUnitFormats(units);
    }

    //=============================================================================================
    /**
     * 터치 이벤트 리스너
     */
    private HBGOnEZTouchListener mOnTouchListener = new HBGOnEZTouchListener() {
        // flipIndex counts the whole periods already stepped during the current drag, with
        // positive meaning forward. Both fields are reset on every touch down.
        int flipIndex = 0;
        boolean flipChanged = false;

        //=========================================================================================
        @Override
        public boolean getVelocityTrackerEnable() {
            // The velocity tracker is enabled so onTouchUp can measure fling speed.
            return true;
        }

        //=========================================================================================
        @Override
        protected boolean onTouchDown(View targetView, MotionEvent event) {
            flipIndex = 0;
            flipChanged = false;
            return true;
        }

        //=========================================================================================
        @Override
        protected boolean onTouchMove(View targetView, MotionEvent event, float offsetX, float offsetY) {
            // Moves are ignored until onTouchMoveStart has turned on mScrolling. The horizontal
            // offset, scaled by 1.1, is split into whole pages plus a fraction, and any fraction
            // beyond ±0.5 is rounded toward the nearest page. For example, width 1000 and offsetX
            // -700 give -0.77, which becomes temp -1 with a fraction of 0.23. The result is
            // translationX 230, alpha 0.54, and one forward step.
            if (mScrolling && mMainContent != null) {
                View view = mMainContent.getView();
                //===========================================================================================
                float scrollX = offsetX * 1.1f;
                //===========================================================================================
                float flipTemp = scrollX / view.getWidth();
                int temp = (int) (flipTemp);
                flipTemp -= temp;
                //===========================================================================================
                if (flipTemp > 0.5f) {
                    flipTemp--;
                    temp++;
                } else if (flipTemp < -0.5f) {
                    flipTemp++;
                    temp--;
                }
                //===========================================================================================
                view.setTranslationX(view.getWidth() * flipTemp);
                // Alpha is 1 at a fraction of 0 and falls to 0 at ±0.5, so the grid is invisible
                // at the moment it switches pages.
                view.setAlpha((0.5f - Math.abs(flipTemp)) * 2.0f);
                //===========================================================================================
                temp *= -1;
                if (temp != flipIndex) { //증/감값이 다를때
                    flipChanged = true;
                    // Only the difference from the pages already stepped is applied. Moving from
                    // page 1 to page 2 steps by +1, and moves within the same page step nothing.
                    mMainContent.setDisplayCalendar(temp - flipIndex);
                    //===========================================================================
                    flipIndex = temp;
                }
            }
            return true;
        }

        //=========================================================================================
        @Override
        protected boolean onTouchUp(View targetView, MotionEvent event) {
            // Does work only for an active drag. Clearing mScrolling ends the interception. If no
            // page was stepped, a velocity above 1000 flips back, one below -1000 flips forward,
            // and anything else slides the grid back into place.
            if (mScrolling) { //터치가 살아있을때
                mScrolling = false;
                //===========================================================================================
                if (mMainContent != null) {
                    if (flipIndex == 0) {
                        int velocity = getVelocityTrackerX(1000);
                        //===========================================================================================
                        if (velocity > 1000) { //왼쪽 방향으로 빠른 속도로 이동 처리
                            flipIndex = -1;
                            //=======================================================================
                            prevCalendar();
                        } else if (velocity < -1000) { //오른쪽 방향으로 빠른 속도로 이동 처리
                            flipIndex = 1;
                            //=======================================================================
                            nextCalendar();
                        } else {
                            startContentEndAm(mMainContent);
                        }
                    } else {
                        // After a stepped drag the grid settles from its current fraction, and the
                        // selection is then cleared by the same auto-clear rule flipCalendar uses.
                        startContentEndAm(mMainContent);
                        //=====================================================================================
                        if (getAutoClearCheck()) {
                            if (!mMainContent.isDuration(mChkCalSet)) { //선택된 달력값이 범위안에 없으면
                                mMainContent.setCheckCalendar(null, false);
                            }
                        }
                    }
                }
            }
            return true;
        }

        //=========================================================================================
        @Override
        protected boolean onTouchCancel(View targetView, MotionEvent event) {
            // A cancel is handled exactly like a release, so the grid is never left offset partway
            // through a drag.
            return onTouchUp(targetView, event);
        }

        //=========================================================================================
        @Override
        protected void onTouchMoveStart(int count) {
            // Dragging is enabled only when count is 1 and a grid exists. Clearing the grid's
            // pending animation keeps it from overriding the translation that follows the finger.
            if (count == 1) { //터치 시작이 한번만 들어오면 이동 가능
                if (mMainContent != null) {
                    mScrolling = true;
                    //=================================================================================
                    mMainContent.getView().setAnimation(null);
                    mMainContent.setAntiAlias(true);
                }
            }
        }
    };
}
