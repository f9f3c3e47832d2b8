/*
 * Drives a notice center screen that shows push messages and upcoming calendar entries in three
 * swipeable lists: all items, push only and calendar only. On resume it reads the current user.
 * Without a user it shows a login mask and clears the lists; with one it triggers the sync button,
 * which runs a background task that calls two remote APIs, stores the results in the local
 * database and reads both lists back from it. Finished data goes through setData into the shared
 * mContentItems list, and setFilterItems rebuilds every adapter from that list and the current
 * search keyword. The tab radio group and the pager keep each other in step through two listeners,
 * and a local broadcast reloads calendar items from the database while the screen is resumed.
 */
package welnovex.feature.notice_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGKeyboardUtils;

import jaldaria.bin.button.HBGRadioButton;
import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGPagerView;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.text.HBGEditText;
import jaldaria.listener.HBGOnCheckedListener;
import jaldaria.status.group.HBGRadioGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.CalendarItemViewHolder;
import welnovex.custom.holder.PushItemViewHolder;
import welnovex.custom.holder.StmActivityHolder;
import welnovex.custom.holder.TitleItemViewHolder;
import welnovex.custom.view.GoLoginView;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarRequest;
import welnovex.data.api_stm.calendar.get_calendar.GetCalendarResponse;
import welnovex.data.api_stm.notify.get_notice_msg.GetNoticeMsgRequest;
import welnovex.data.api_stm.notify.get_notice_msg.GetNoticeMsgResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.data.detail.UserDetail;
import welnovex.data.feature.NoticeCenterData;
import welnovex.feature.calendar.CalendarDetailActivity;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

/**
 * Owns the inflated content view, the current NoticeCenterData and the three list adapters for the
 * lifetime of the activity.
 */
public class NoticeActivityHolder extends StmActivityHolder {
    private View mContentView;
    /**
     * Replaced as a whole by setData; the sync task fills a separate instance, which becomes this
     * field when the task finishes.
     */
    private NoticeCenterData mData = new NoticeCenterData();
    private HBGRadioGroup mTabRadioGroup = new HBGRadioGroup();
    private HBGEditText mSearchInputView;
    private HBGImageView mSyncButton;
    private HBGPagerView mContentPagerView;
    private GoLoginView mGoLoginView;

    /**
     * Pages are cached by position and reused. instantiateItem attaches the matching adapter, and
     * destroyItem detaches it and removes the view but keeps the view in the array for the next
     * instantiation.
     */
    private PagerAdapter mContentPagerAdapter = new PagerAdapter() {
        private MessageListView[] mListViewList = new MessageListView[3];
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MessageListView list = mListViewList[position];
            if (list == null) {
                list = new MessageListView(container.getContext());
                mListViewList[position] = list;
            }
            // The adapter is attached on every instantiation because destroyItem sets it to null.
            list.setAdapter(getListAdapter(position));
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MessageListView view = (MessageListView) object;
            view.setAdapter(null);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // Must stay equal to the array length and to the cases in getListAdapter; a larger
            // count would index past the end of mListViewList.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    };

    /**
     * Page order is all, push, calendar, the same order as the radio buttons passed to
     * setCheckables, because the two tab listeners map positions to buttons by index. Positions
     * outside 0 to 2 give null.
     */
    private MessageListAdapter getListAdapter(int position) {
        switch (position) {
            case 0: return mAllListAdapter;
            case 1: return mPushListAdapter;
            case 2: return mCalendarListAdapter;
            default: return null;
        }
    }

    /**
     * The adapters outlive their pages, so filtered items survive a page being destroyed and
     * recreated.
     */
    private MessageListAdapter mAllListAdapter = new MessageListAdapter();
    private MessageListAdapter mPushListAdapter = new MessageListAdapter();
    private MessageListAdapter mCalendarListAdapter = new MessageListAdapter();

    /**
     * Holds the id of the last checked tab button, starting at the all tab.
     */
    private int mTabCheckedId = R.id.button_radio_all;
    /**
     * Unfiltered union of push and calendar details, push items first; every refilter starts again
     * from this list.
     */
    private List<Object> mContentItems = new ArrayList<>();
    /**
     * An empty keyword means the select methods keep every item of their type.
     */
    private String mSearchKeyword = "";

    /**
     * Non-null while a sync runs, so a click during a sync starts nothing; onPostExecute clears
     * it.
     */
    private NoticeActivityHolder.SyncNoticeCenterAsyncTask mExistSyncNoticeMessageTask = null;

    private HBGOnCheckedListener mOnTabCheckChanged = new HBGOnCheckedListener() {
        @Override
        public void onChanged(@NonNull Checkable button) {
        }
    };

    private TextView.OnEditorActionListener mOnKeywordSearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed; any other action returns false so the TextView
            // handles it itself.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // setSearchKeyword refilters only when the keyword changed; the setFilterItems
                // call below refilters in every case.
                setSearchKeyword(v.getText());
                HBGKeyboardUtils.hide(v);
                setFilterItems(mContentItems);
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener mOnSyncClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mExistSyncNoticeMessageTask == null) {
                mExistSyncNoticeMessageTask = new NoticeActivityHolder.SyncNoticeCenterAsyncTask();
                // The task fills in and returns its own data instance, which replaces mData when done.
                NoticeCenterData syncData = new NoticeCenterData();
                // Only the user is copied; the task fills both lists itself.
                syncData.setUser(mData.getUser());
                mExistSyncNoticeMessageTask.execute(syncData);
            }
        }
    };

    private BroadcastReceiver mOnCalendarUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refresh while the holder is resumed
            if (getLifeStatus() == STATUS_RESUME) {
                // Only the calendar list is reloaded from the database; the push list in mData is
                // kept, and setData then rebuilds the filtered lists.
                updateCalendarDetailByDb(mData);
                setData(mData);
            }
        }
    };

    public NoticeActivityHolder(StmActivity stmActivity) {
        super(stmActivity);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContentView = View.inflate(getActivity(), R.layout.activity_notice_center, null);
        mSearchInputView = mContentView.findViewById(R.id.edit_search);
        mSyncButton = mContentView.findViewById(R.id.button_sync);
        mGoLoginView = mContentView.findViewById(R.id.view_login_mask);
        mContentPagerView = mContentView.findViewById(R.id.pager_content);
        mGoLoginView.setTitle(mContentView.getContext().getString(R.string.msg_notice_need_login));
        mContentPagerView.setAdapter(mContentPagerAdapter);
        mTabRadioGroup.setCheckables(
                (HBGRadioButton) mContentView.findViewById(R.id.button_radio_all),
                (HBGRadioButton) mContentView.findViewById(R.id.button_radio_push),
                (HBGRadioButton) mContentView.findViewById(R.id.button_radio_calendar));
        // Selecting a page checks the tab at the same index, and checking a tab moves the pager to
        // the matching page, so the two always point at the same index.
        mContentPagerView.addOnPageChangeListener(mOnContentPageChange);
        mTabRadioGroup.addOnCheckedChangeListener(mOnContentTabChange);
        mTabRadioGroup.addOnCheckedChangeListener(mOnTabCheckChanged);

        mSearchInputView.setOnEditorActionListener(mOnKeywordSearch);
        mSyncButton.setOnClickListener(mOnSyncClick);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the holder.
        getActivity().registerLocalReceiver(mOnCalendarUpdate, "BROADCAST_ACTION_CALENDAR_UPDATE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read again on every resume, so a login or logout done elsewhere takes effect
        // when returning to this screen.
        mData.setUser(StmApplication.instance().getStmManager().getResourceManager().getUser());
        if (mData.getUser() == null) {
            mGoLoginView.setVisibility(View.VISIBLE);
            mData.setCalendarDetailList(null);
            mData.setPushMessageDetailList(null);
            setData(mData);
        } else {
            mGoLoginView.setVisibility(View.GONE);
            // Goes through mOnSyncClick, so no second sync starts if one is already running.
            mSyncButton.callOnClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterLocalReceiver(mOnCalendarUpdate);
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public View getContentView() { return mContentView;  }

    /**
     * A null argument becomes an empty NoticeCenterData before it replaces mData and the content
     * items are rebuilt from its two lists.
     */
    public void setData(NoticeCenterData data) {
        if(data == null) {
            data = new NoticeCenterData();
        }
        mData = data;
        setContentItems(mData.getPushMessageDetailList(), mData.getCalendarDetailList());
    }

    private ViewPager.OnPageChangeListener mOnContentPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mTabRadioGroup.setChecked(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The clicked button's view id picks the page, then all lists are refiltered. A checkable that
     * is not a View filters an empty list, which still leaves each select method's title row.
     */
    private HBGOnCheckedListener mOnContentTabChange = new HBGOnCheckedListener() {
        @Override
        public void onChanged(@NonNull Checkable button) {
            if (button instanceof View) {
                mTabCheckedId = ((View) button).getId();
                if (mTabCheckedId == R.id.button_radio_all) {
                    mContentPagerView.setCurrentItem(0, true);
                } else if(mTabCheckedId == R.id.button_radio_push) {
                    mContentPagerView.setCurrentItem(1, true);
                } else if(mTabCheckedId == R.id.button_radio_calendar) {
                    mContentPagerView.setCurrentItem(2, true);
                }
                setFilterItems(mContentItems);
            } else {
                setFilterItems(new ArrayList<>());
            }
        }
    };

    /**
     * Push items go in before calendar items; the select methods pick by exact class, so this
     * order only sets iteration order within each type.
     */
    public void setContentItems(List pushItems, List calendarItems) {
        mContentItems.clear();
        mContentItems.addAll(pushItems);
        mContentItems.addAll(calendarItems);
        setFilterItems(mContentItems);
    }

    /**
     * Each select method returns its title string followed by the matching items, so the all list
     * reads push title, push items, calendar title, calendar items. With 2 push and 1 calendar
     * match, the all list has 5 rows, push has 3 and calendar has 2.
     */
    protected void setFilterItems(List<Object> items) {
        List<Object> pushItems = selectPushItems(items, mSearchKeyword);
        List<Object> calendarItems = selectCalendarItems(items, mSearchKeyword);
        List<Object> mergeItems = new ArrayList<>();

        mergeItems.addAll(pushItems);
        mergeItems.addAll(calendarItems);
        mAllListAdapter.setItems(mergeItems);
        mPushListAdapter.setItems(pushItems);
        mCalendarListAdapter.setItems(calendarItems);
    }

    public void setSearchKeyword(CharSequence keyword) {
        // The keyword must not be null, since toString is called on it.
        String searchWord = keyword.toString();
        // An unchanged keyword skips refiltering.
        if (!mSearchKeyword.equals(searchWord)) {
            mSearchKeyword = searchWord;
            setFilterItems(mContentItems);
        }
    }

    protected void onPushItemClick(NoticeMessageDetail item) {
        // Both item click handlers start the detail screen from the content view's context.
        NoticeMsgDetailActivity.startActivity(getContentView().getContext(), item);
    }

    protected void onCalendarItemClick(CalendarDetail item) {
        CalendarDetailActivity.startActivity(getContentView().getContext(), item);
    }

    /**
     * Items mix String titles, NoticeMessageDetail and CalendarDetail, which map to view types 0,
     * 1 and 2. The divider decoration in MessageListView relies on this mapping.
     */
    private class MessageListAdapter extends HBGRecyclerView.Adapter<Object> {
        private View.OnClickListener mOnCalendarItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is bound.
                // NO_POSITION, which RecyclerView reports while the adapter does not yet know the
                // view's position, drops the click.
                int index = ((HBGRecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                Object item = getItem(index);
                // The cast holds because onCreateViewHolder gives this listener only to calendar
                // holders.
                onCalendarItemClick((CalendarDetail) item);
            }
        };

        private View.OnClickListener mOnPushItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = ((HBGRecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                Object item = getItem(index);
                onPushItemClick((NoticeMessageDetail) item);
            }
        };

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            Class<?> clz = item.getClass();
            // Classes are compared exactly with equals, so a subclass of a detail type does not
            // match any branch.
            if(String.class.equals(clz)) {
                return 0;
            } else if (NoticeMessageDetail.class.equals(clz)) {
                return 1;
            } else if (CalendarDetail.class.equals(clz)) {
                return 2;
            } else {
                // Any other item class stops binding with a RuntimeException.
                throw new RuntimeException(String.format("%s no found match item class", NoticeActivityHolder.class));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            switch (viewType) {
                case 0: return new TitleItemViewHolder(context);
                case 1:
                    // Click listeners are set once when a holder is created, so recycled holders
                    // keep them.
                    PushItemViewHolder holder = new PushItemViewHolder(context);
                    holder.itemView.setOnClickListener(mOnPushItemClick);
                    return holder;
                case 2:
                    CalendarItemViewHolder holder2 = new CalendarItemViewHolder(context);
                    holder2.itemView.setOnClickListener(mOnCalendarItemClick);
                    return holder2;
            }
            throw new RuntimeException(String.format("%s no found match item type", NoticeActivityHolder.class));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The view type is worked out again from the item with the same mapping used at
            // creation, so each cast below matches the holder's class.
            int viewType = getItemViewType(position);
            Object item = getItem(position);
            switch (viewType) {
                case 0:
                    ((TitleItemViewHolder) holder).setItem((CharSequence) item);
                    break;
                case 1:
                    ((PushItemViewHolder) holder).setItem((NoticeMessageDetail) item);
                    break;
                case 2:
                    ((CalendarItemViewHolder) holder).setItem((CalendarDetail) item);
                    break;
            }
        }
    }

    /**
     * Adds a decoration that spaces titles and items and draws dividers between items of the same
     * type.
     */
    private class MessageListView extends HBGRecyclerView {
        public MessageListView(Context context) {
            super(context);
            this.addItemDecoration(new ItemDecoration() {
                // 48dp of space above each title except the first, an 8dp left inset for items,
                // and a 1dp divider height.
                private Integer mTitleDividerWidth = HBGConvertUtils.getPxByDp(NoticeActivityHolder.this.getActivity().getResources(), 48);
                private int mItemPaddingLeft = HBGConvertUtils.getPxByDp(NoticeActivityHolder.this.getActivity().getResources(), 8);
                private int mItemDivWidth = HBGConvertUtils.getPxByDp(NoticeActivityHolder.this.getActivity().getResources(), 1);
                private Paint mItemDivPaint = HBGBuilderUtils.getBuilder(new Paint()).setColor(Color.GRAY).setAntiAlias(false).build();

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    int childCount = parent.getChildCount();
                    int paddingLeft = parent.getPaddingLeft();
                    int paddingTop = parent.getPaddingTop();
                    // These two names hold the inner right and bottom edges, not padding sizes.
                    int paddingRight = parent.getWidth() - parent.getPaddingRight();
                    int paddingBottom = parent.getHeight() - parent.getPaddingBottom();
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // Draw a divider between adjacent items of the same non-title type
                    for (int i = 0; i < childCount - 1; ++i) {
                        View child1 = parent.getChildAt(i);
                        View child2 = parent.getChildAt(i + 1);
                        int index1 = ((LayoutParams) child1.getLayoutParams()).getViewAdapterPosition();
                        int index2 = ((LayoutParams) child2.getLayoutParams()).getViewAdapterPosition();
                        int viewType1 = adapter.getItemViewType(index1);
                        int viewType2 = adapter.getItemViewType(index2);
                        // A title on either side, or a push item next to a calendar item, gets no
                        // divider.
                        if (viewType1 != 0 && viewType1 == viewType2) {
                            int dividerTop = child1.getBottom();
                            int dividerBottom = dividerTop + mItemDivWidth;
                            // The divider is clamped to the padded area and skipped if nothing is
                            // left. For example, with child1 bottom at 1000 and the inner bottom
                            // edge at 1000, both values are 1000 and nothing is drawn.
                            dividerTop = dividerTop < paddingTop ? paddingTop : dividerTop;
                            dividerBottom = dividerBottom > paddingBottom ? paddingBottom : dividerBottom;
                            if (dividerTop < dividerBottom) {
                                c.drawRect(paddingLeft, dividerTop, paddingRight, dividerBottom, mItemDivPaint);
                            }
                        }
                    }
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int index = ((LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }

                    int viewType = adapter.getItemViewType(index);
                    int top = 0;
                    // Only titles after the first row get the 48dp gap, so the list starts flush
                    // at the top.
                    if (index > 0 && viewType == 0) {
                        top = mTitleDividerWidth;
                        outRect.set(outRect.left, outRect.top + top, outRect.right, outRect.bottom);
                    } else if (viewType != 0) {
                        int left = mItemPaddingLeft, right = 0;
                        // The first item directly under a title gets a 1dp top offset; the left
                        // inset applies to every non-title item and the right offset stays 0.
                        if (index > 0 && adapter.getItemViewType(index - 1) == 0) {
                            top = mItemDivWidth;
                        }
                        outRect.set(outRect.left + left, outRect.top + top, outRect.right + right, outRect.bottom);
                    }
                }
            });
        }
    }

    /**
     * The result always starts with the push title. A non-empty keyword keeps only
     * NoticeMessageDetail items whose title contains it, case-sensitively; items with null titles
     * are dropped. With keyword "Sale" and titles "Big Sale", "sale" and null, only "Big Sale" is
     * kept.
     */
    protected List<Object> selectPushItems(List items, String keyword) {
        List<Object> filterItems = new ArrayList<>();
        filterItems.add(getActivity().getString(R.string.n_push_message));
        if (keyword != null && keyword.length() > 0) {
            for (Object object : items) {
                if (NoticeMessageDetail.class.equals(object.getClass())) {
                    NoticeMessageDetail item = (NoticeMessageDetail) object;
                    String title = item.getTitle();
                    if (title != null && title.contains(keyword)) {
                        filterItems.add(object);
                    }
                }
            }
        } else {
            for (Object object : items) {
                if (NoticeMessageDetail.class.equals(object.getClass())) {
                    filterItems.add(object);
                }
            }
        }
        return filterItems;
    }

    /**
     * Same selection as selectPushItems, for CalendarDetail items under the coming-soon title.
     */
    protected List<Object> selectCalendarItems(List items, String keyword) {
        List<Object> filterItems = new ArrayList<>();
        filterItems.add(getActivity().getString(R.string.n_calendar_coming_soon));
        if (keyword != null && keyword.length() > 0) {
            for (Object object : items) {
                if (CalendarDetail.class.equals(object.getClass())) {
                    CalendarDetail item = (CalendarDetail) object;
                    String title = item.getTitle();
                    if (title != null && title.contains(keyword)) {
                        filterItems.add(object);
                    }
                }
            }
        } else {
            for (Object object : items) {
                if (CalendarDetail.class.equals(object.getClass())) {
                    filterItems.add(object);
                }
            }
        }
        return filterItems;
    }

    protected void updateCalendarDetailByDb(NoticeCenterData data) {
        Calendar now = Calendar.getInstance();
        // Passes today's year, month and day of month; Calendar.MONTH is zero-based, so January is
        // passed as 0.
        data.setCalendarDetailList(StmToDetailUtils.CalendarUtils.toList(StmApplication.instance().getStmManager().getDbManager().getCalendar().selectByWeekComing(
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))));
    }

    protected void updateNoticeMessageByDb(NoticeCenterData data) {
        Calendar now = Calendar.getInstance();
        // Push messages are selected from the database using the current time.
        data.setPushMessageDetailList(StmToDetailUtils.NoticeMessageUtils.toList(StmApplication.instance().getStmManager().getDbManager().getNoticeMessage().select(now)));
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so view updates stay in the first two.
     */
    private class SyncNoticeCenterAsyncTask extends AsyncTask<NoticeCenterData, Void, NoticeCenterData> {
        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected NoticeCenterData doInBackground(NoticeCenterData... datas) {
            // This is a separate data instance owned by the task, changed here on the background thread.
            NoticeCenterData data = datas[0];
            UserDetail user = data.getUser();
            // Without a user both lists are cleared and no request is made.
            if (user == null) {
                data.setPushMessageDetailList(null);
                data.setCalendarDetailList(null);
                return data;
            }
            StmManager stmManager = StmApplication.instance().getStmManager();

            // Get push message
            try {
                // The request carries the stored update time; after a successful response the
                // returned update time is stored for the next request.
                GetNoticeMsgRequest request = StmToApiUtils.GetNoticeMsgUtils.toRequest(user, stmManager.getUpdateTimeManager().getApiGetNoticeMessage());
                Response<GetNoticeMsgResponse> response = stmManager.getStmApiManager().getApi().callGetNoticeMsg(request).execute();
                String errorMsg = StmUtils.getApiErrorMessage(response);
                // A response without a body is recorded as an error, just like an API error
                // message.
                if (errorMsg == null && (response.body() == null || response.body().getBody() == null)) {
                    errorMsg = "GetNoticeMsg response body is null";
                }
                if (errorMsg == null) {
                    GetNoticeMsgResponse.Body body = response.body().getBody();
                    List<NoticeMessageDetail> list = body.getPushMessageDetailList();
                    // Results are written to the database rather than into data; the lists shown
                    // are read back from the database at the end.
                    stmManager.getDbManager().getNoticeMessage().update(list);
                    stmManager.getUpdateTimeManager().setApiGetNoticeMessage(body.getUpdateTime());
                } else {
                    data.addErrorMsg(errorMsg);
                }
            } catch (Throwable e) {
                data.addErrorMsg(String.valueOf(e));
            }
            // Get calendar detail
            try {
                // Requests calendar entries for the 7 days starting now.
                GetCalendarRequest request = StmToApiUtils.GetCalendarRequestUtils.toRequestByDurationDay(user, Calendar.getInstance(),  7, null);
                Response<GetCalendarResponse> response = stmManager.getStmApiManager().getApi().callGetCalendar(request).execute();
                String errorMsg = StmUtils.getApiErrorMessage(response);
                if (errorMsg == null && (response.body() == null || response.body().getBody() == null)) {
                    errorMsg = "GetCalendar response body is null";
                }
                if (errorMsg == null) {
                    List<CalendarDetail> list = response.body().getBody().getCalendarDetailList();
                    stmManager.getDbManager().getCalendar().updateBySeqKey(list);
                } else {
                    data.addErrorMsg(errorMsg);
                }
            } catch (Throwable e) {
                // An error here is added after any error message recorded for the push request.
                data.addErrorMsg(String.valueOf(e));
            }
            // The lists are read from the database even after errors, so rows stored by earlier
            // syncs are still shown.
            updateCalendarDetailByDb(data);
            updateNoticeMessageByDb(data);

            // The sync day is stored as the value StmUtils.getTimeIntYMD builds from the current
            // date.
            stmManager.getUpdateTimeManager().setUpdateNoticeCenterTime(StmUtils.getTimeIntYMD(Calendar.getInstance()));
            return data;
        }

        @Override
        protected void onPostExecute(NoticeCenterData NoticeCenterData) {
            setLoading(false);
            // The task's data replaces mData; clearing the field afterwards lets the next click
            // start a new sync.
            setData(NoticeCenterData);
            mExistSyncNoticeMessageTask = null;
        }
    }
}
