/*
 * Shows one or more calendar entries as swipeable pages. The launcher serializes a list of
 * CalendarDetail to JSON with a start index, onCreate decodes it into mData, and a PagerAdapter
 * with a view cache renders each entry in a CalendarDetailView. mData is shared by the adapter,
 * the page listener, the button handlers and the broadcast receiver, and each change to it is
 * followed by notifyDataSetChanged and a refresh of the page text and copy/edit visibility. Copy
 * and edit hand the current entry to other screens, delete goes through a confirm dialog and the
 * update API, and a local broadcast replaces entries changed elsewhere.
 */
package welnovex.feature.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import welranex.bin.HBGCalendarUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.image.HBGImageView;
import jaldaria.bin.list.HBGPagerView;
import jaldaria.bin.text.HBGTextView;
import jaldaria.listener.HBGOnOptionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.view.CalendarDetailView;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarRequest;
import welnovex.data.api_stm.calendar.update_calendar.UpdateCalendarResponse;
import welnovex.data.detail.CalendarDetail;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class CalendarDetailActivity extends StmActivity
{
    private View mCopyButton, mEditButton;
    private HBGPagerView mContentPagerView;
    private ViewGroup mIndexLayout;
    private HBGTextView mIndexTextView;
    private HBGImageView mIndexPrevButton, mIndexNextButton;

    /**
     * 啟動此頁
     */
    public static void startActivity(Context context, CalendarDetail data)
    {
        // A single entry is wrapped as a one-item list at index 0, so setPageText hides the index
        // bar for it.
        List<CalendarDetail> dataList = Arrays.asList(data);
        CalendarDetailActivity.startActivity(context, dataList, 0);
    }

    /**
     * 啟動此頁
     */
    public static void startActivity(Context context, List<CalendarDetail> dataList, int index)
    {
        Intent intent = new Intent(context, CalendarDetailActivity.class);
        // The list travels as a JSON string and is decoded by setData(Intent) with the same
        // TypeToken, so the receiving screen works on its own copies of the entries.
        intent.putExtra("extra_json", new Gson().toJson(dataList));
        intent.putExtra("extra_index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_calendar_detail);
        mCopyButton = this.findViewById(R.id.button_copy);
        mEditButton = this.findViewById(R.id.button_edit);
        mContentPagerView = this.findViewById(R.id.pager_content);
        mIndexLayout = this.findViewById(R.id.layout_index);
        mIndexTextView = this.findViewById(R.id.text_index);
        mIndexPrevButton = this.findViewById(R.id.button_prev);
        mIndexNextButton = this.findViewById(R.id.button_next);
        // 設定設定元件
        mContentPagerView.setAdapter(mContentPagerAdapter);
        // 設定預設資料
        this.setData(this.getIntent());
        // 設定監聽器
        mContentPagerView.addOnPageChangeListener(mOnContentPageChange);
        mCopyButton.setOnClickListener(mOnCopyClick);
        mEditButton.setOnClickListener(mOnEditClick);
        mIndexPrevButton.setOnClickListener(mOnPrevNextClick);
        mIndexNextButton.setOnClickListener(mOnPrevNextClick);
        // 廣播更新行事曆
        this.registerLocalReceiver(mOnCalendarUpdate, new IntentFilter("BROADCAST_ACTION_CALENDAR_UPDATE"));
    }

    public void setData(Intent intent)
    {
        String jsonStr = intent.getStringExtra("extra_json");    // JSON
        Gson gson = new Gson();   // 解析用工具
        Type mType = new TypeToken<List<CalendarDetail>>(){}.getType();   // 資料類型
        // Gson returns null for a missing extra, which the check below turns into an early return
        // that leaves the screen empty.
        List<CalendarDetail> dataList = gson.fromJson(jsonStr, mType);   // JSON 物件

        // 檢查
        if(dataList == null)
        {
            return;
        }
        else if(dataList.size() == 0)
        {
            return;
        }

        // A missing index defaults to -1 and is rejected together with out-of-range values, so
        // setData(List, int) is only reached from here with a valid index.
        int index = intent.getIntExtra("extra_index", -1);  // 索引數
        if(index < 0 || index >= dataList.size())  // 索引檢查
        {
            return; // 資料索引異常
        }

        this.setData(dataList, index);
    }

    /**
     * The caller must pass an index inside dataList. Unlike setData(Intent), this overload only
     * checks for null before calling get(index).
     */
    public void setData(List<CalendarDetail> dataList, int index)
    {
        if(dataList == null)
        {
            return;
        }

        mData = dataList;
        mContentPagerAdapter.notifyDataSetChanged();
        mContentPagerView.setCurrentItem(index);

        // 判斷是否可編輯
        boolean editable = StmUtils.getEditable(mData.get(index));
        mCopyButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        mEditButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        this.setPageText(index);
    }

    /**
     * Converts the zero-based position to a one-based label. For example, position 0 of 3 shows "1
     * / 3" with prev hidden and next shown. Prev and next use INVISIBLE rather than GONE so the
     * label keeps its place, and the whole bar is GONE when there is only one page.
     */
    public void setPageText(int position)
    {
        if(mData == null || mData.size() == 0)
        {
            return;
        }

        int nowPage = position + 1;
        int maxPage = mData.size();
        mIndexTextView.setText(String.format(Locale.getDefault(), "%d / %d", nowPage, maxPage));
        mIndexPrevButton.setVisibility(nowPage > 1 ? View.VISIBLE : View.INVISIBLE);
        mIndexNextButton.setVisibility(nowPage < maxPage ? View.VISIBLE : View.INVISIBLE);
        mIndexLayout.setVisibility(maxPage <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shared by every listener in this class. It is replaced by setData, shrunk by delete and
     * patched in place by the broadcast receiver.
     */
    private List<CalendarDetail> mData;
    private PagerAdapter mContentPagerAdapter = new PagerAdapter()
    {
        // Holds page views removed by destroyItem so instantiateItem can reuse them instead of
        // inflating new ones.
        private List<CalendarDetailView> mCacheChildList = new ArrayList<>();

        @Override
        public int getCount()
        {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            CalendarDetailView childView;

            // Only freshly built views get the delete listener, because cached views still carry
            // the one set when they were built.
            if (mCacheChildList.size() == 0)
            {
                childView = new CalendarDetailView(container.getContext());
                childView.setOnDeleteClickListener(mOnDeleteClick);
            }
            else
            {
                int cacheIndex = mCacheChildList.size() - 1;
                childView = mCacheChildList.get(cacheIndex);
                mCacheChildList.remove(cacheIndex);
            }
            // The position tag is how onPageSelected and the delete listener map a view back to
            // its entry in mData, so it must be reset on every reuse.
            childView.setTag(R.id.jaldaria_tag_position, position);

            // 畫面已初始化或為目前頁面時設定資料
            if(childView.getInit() || position == mContentPagerView.getCurrentItem())
            {
                CalendarDetail data = mData.get(position);
                childView.setData(data);
            }
            container.addView(childView);
            return childView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object childObject)
        {
            CalendarDetailView childView = (CalendarDetailView) childObject;
            container.removeView(childView);
            mCacheChildList.add(childView);
        }

        @Override
        public int getItemPosition(@NonNull Object object)
        {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged. This is what lets removals and replacements in mData show up,
            // with the destroyed views going back into the cache.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener mOnContentPageChange = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        { }

        @Override
        public void onPageSelected(int position)
        {
            // 拿取當頁資料
            CalendarDetail data = mData.get(position);

            // 畫面未初始化 則資料設定
            int childCount = mContentPagerView.getChildCount();   // 當前子元件的數量
            for(int i=0; i < childCount; i++)
            {
                CalendarDetailView childView = (CalendarDetailView) mContentPagerView.getChildAt(i);  // 子元件

                int tvPosition = (int)childView.getTag(R.id.jaldaria_tag_position); // 當前元件索引

                if(tvPosition == position)
                {
                    if(!childView.getInit())
                    {
                        childView.setData(data); // 設定資料
                    }
                    break;
                }
            }

            // 判斷是否可編輯
            boolean editable = StmUtils.getEditable(data);
            mEditButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            mCopyButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            setPageText(position);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        { }
    };

    private View.OnClickListener mOnCopyClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mData == null)
            {
                return;
            }

            int currentIndex = mContentPagerView.getCurrentItem();
            CalendarDetail data = mData.get(currentIndex);  // Seq、Key 資料
            if(data == null)
            {
                return;
            }

            String key = data.getKey();
            String seq = data.getSeq();
            Long db_id = data.getDb_Id();
            String startDate = data.getStartDate();
            String startTime = data.getStartTime();
            String endDate = data.getEndDate();
            String endTime = data.getEndTime();
            String remindDate = data.getRemindDate();
            String remindTime = data.getRemindTime();

            Calendar startCalendar = Calendar.getInstance();
            int minute = startCalendar.get(Calendar.MINUTE);
            // Rounds the copy's start to the next half hour from the current time, not from the
            // entry's own time. Minute 0 or 30 is kept as is, 10 becomes 30, and 45 rolls to the
            // next hour; this differs from the create screen, which moves minute 0 forward by 30.
            if(minute > 0 && minute < 30)
            {
                startCalendar.add(Calendar.MINUTE, 30 - minute);
            }
            else if(30 < minute && minute < 60)
            {
                startCalendar.add(Calendar.MINUTE, 60 - minute);
            }
            GregorianCalendar endCalendar = HBGCalendarUtils.getCalendar(startCalendar.getTimeInMillis() + 30 * 60 * 1000);

            // 調整資訊
            data.setKey(null);
            data.setSeq(null);
            data.setDb_Id(null);
            data.setStartDate(StmUtils.getRocTimeStringYMD(startCalendar));
            data.setStartTime(StmUtils.getTimeStringHM(startCalendar));
            data.setEndDate(StmUtils.getRocTimeStringYMD(endCalendar));
            data.setEndTime(StmUtils.getTimeStringHM(endCalendar));
            data.setRemindDate(null);
            data.setRemindTime(null);

            // 啟動複製畫面
            CalendarCopyActivity.startActivity(getActivity(), data);

            // 還原更新
            data.setKey(key);
            data.setSeq(seq);
            data.setDb_Id(db_id);
            data.setStartDate(startDate);
            data.setStartTime(startTime);
            data.setEndDate(endDate);
            data.setEndTime(endTime);
            data.setRemindDate(remindDate);
            data.setRemindTime(remindTime);
        }
    };

    private View.OnClickListener mOnEditClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mData == null)
            {
                return;
            }

            int currentIndex = mContentPagerView.getCurrentItem();
            CalendarDetail data = mData.get(currentIndex);  // Seq、Key 資料
            if(data == null)
            {
                return;
            }

            String key = data.getKey();
            String seq = data.getSeq();
            // Entries without both a key and a sequence, such as the key-less placeholders left by
            // the update receiver, are refused with a message instead of opening the editor.
            if(HBGStringUtils.isEmpty(key) || HBGStringUtils.isEmpty(seq))
            {
                showMessage(getString(R.string.msg_calendar_no_exist));
                return;
            }

            CalendarEditActivity.startActivity(getActivity(), data);
        }
    };

    private HBGOnOptionListener<CalendarDetailView> mOnDeleteClick = new HBGOnOptionListener<CalendarDetailView>()
    {
        // Created once on first use and reused for every page. The entry to delete travels in the
        // dialog's tag, set in onExecute just before show, and is read back when the user
        // confirms.
        private RecheckDialog mDelChkDialog;

        public RecheckDialog getDelChkDialog()
        {
            if(mDelChkDialog == null)
            {
                mDelChkDialog = new RecheckDialog(getActivity());
                mDelChkDialog.setTitle(getString(R.string.msg_calendar_delete_check));
                mDelChkDialog.setText("");
                mDelChkDialog.setOnDoneClickListener(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CalendarDetail detail = (CalendarDetail) mDelChkDialog.getTag();
                        onDelete(detail);
                    }
                });
            }
            return mDelChkDialog;
        }

        @Override
        public void onExecute(CalendarDetailView view, int actionId)
        {
            int position = (int)view.getTag(R.id.jaldaria_tag_position); // 當前元件索引
            CalendarDetail detail = mData.get(position); // 當前元件索引

            getDelChkDialog().setTag(detail);
            getDelChkDialog().show();
        }

        protected void onDelete(CalendarDetail detailItem)
        {
            String key = detailItem.getKey();
            String seq = detailItem.getSeq();

            // Entries with a key or a sequence are deleted through the update API with the delete
            // flag set. Entries with neither exist only in this list and are just removed locally.
            if(!HBGStringUtils.isEmpty(key) || !HBGStringUtils.isEmpty(seq))
            {
                // 呼叫刪除行事曆 API
                UpdateCalendarRequest request = StmToApiUtils.UpdateCalendarRequestUtils.toRequest(StmApplication.instance().getStmManager().getResourceManager().getUser(), detailItem, true);
                setLoading(true);
                StmApplication.instance().getStmManager().getStmApiManager().getApi().callUpdateCalendar(request).enqueue(new Callback<UpdateCalendarResponse>()
                {
                    @Override
                    public void onResponse(Call<UpdateCalendarResponse> call, Response<UpdateCalendarResponse> response)
                    {
                        setLoading(false);
                        // A non-null message means the call failed. mData and the database are
                        // then left unchanged.
                        String message = StmUtils.getApiErrorMessage(response);
                        if(message != null)
                        {
                            showMessage(message);
                            return;
                        }

                        // 更新資料
                        mData.remove(detailItem);
                        mContentPagerAdapter.notifyDataSetChanged();
                        if(mData.size() == 0)
                        {
                            finish();
                        }
                        else
                        {
                            boolean editable = StmUtils.getEditable(mData.get(mContentPagerView.getCurrentItem()));
                            mCopyButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                            mEditButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                        }
                        setPageText(mContentPagerView.getCurrentItem());

                        // 刪除行事曆資料
                        StmApplication.instance().getStmManager().getDbManager().getCalendar().deleteBySeqKey(detailItem);
                        StmApplication.instance().sendLocalBroadcastUpdateCalendar(detailItem.getKey(), detailItem.getSeq(), null, null);
                    }
                    @Override
                    public void onFailure(Call<UpdateCalendarResponse> call, Throwable t)
                    {
                        setLoading(false);
                        showMessage("呼叫刪除行事曆 API 失敗");
                    }
                });
            }
            else
            {
                // 本機資料項目刪除
                mData.remove(detailItem);
                mContentPagerAdapter.notifyDataSetChanged();
                if(mData.size() == 0)
                {
                    finish();
                }
                else
                {
                    boolean editable = StmUtils.getEditable(mData.get(mContentPagerView.getCurrentItem()));
                    mCopyButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                    mEditButton.setVisibility(editable ? View.VISIBLE : View.GONE);
                }
                setPageText(mContentPagerView.getCurrentItem());
            }
        }
    };

    /**
     * 行事曆資料更新 廣播器
     */
    private BroadcastReceiver mOnCalendarUpdate = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(mData == null)
            {
                return;
            }

            String JsonString = intent.getStringExtra("extra_json");
            Gson gson = new Gson();   // 解析用工具
            Type mType = new TypeToken<List<CalendarDetail>>(){}.getType();   // 資料類型
            List<CalendarDetail> dataList = gson.fromJson(JsonString, mType); // 行事曆資料列表

            // The broadcast JSON must hold at least two entries. Index 0 identifies the entry to
            // find by key and sequence, and index 1 describes its new state.
            CalendarDetail currentDetail = dataList.get(0);// 目前行事曆資料
            String currentKey = currentDetail.getKey();
            String currentSeq = currentDetail.getSeq();
            CalendarDetail updateDetail = dataList.get(1); // 要更新行事曆資料
            String updateKey = updateDetail.getKey();
            String updateSeq = updateDetail.getSeq();

            int size = mData.size();
            for(int i=0; i<size; i++)
            {
                CalendarDetail data = mData.get(i);
                String Key = HBGStringUtils.getNoNull(data.getKey());
                String seq = HBGStringUtils.getNoNull(data.getSeq());

                // Null key or sequence on the shown entries are normalized with getNoNull before
                // comparing. Only the first match is replaced, after which the receiver returns.
                if(!HBGStringUtils.equals(currentKey, Key) || !HBGStringUtils.equals(currentSeq, seq))
                {
                    continue;
                }

                // 刪除(替換為僅含鍵與序的資料)
                if(HBGStringUtils.isEmpty(updateKey))
                {
                    CalendarDetail replaceData = new CalendarDetail();
                    replaceData.setKey(currentKey);
                    replaceData.setSeq(currentSeq);
                    mData.set(i, replaceData);
                    mContentPagerAdapter.notifyDataSetChanged();
                    return;
                }

                // 修改(以資料庫資料替換)
                CalendarDetail replaceData = StmToDetailUtils.CalendarUtils.toItem(StmApplication.instance().getStmManager().getDbManager().getCalendar().selectByKeySeq(updateDetail));
                mData.set(i, replaceData);
                mContentPagerAdapter.notifyDataSetChanged();
                return;
            }
        }
    };

    /**
     * 前後頁點擊事件
     */
    private View.OnClickListener mOnPrevNextClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Hidden or invisible buttons are ignored, so prev does nothing on the first page and
            // next does nothing on the last, matching what setPageText shows.
            if(mData == null || mData.size() == 0 || view.getVisibility() != View.VISIBLE)
            {
                return;
            }

            int viewId = view.getId();
            int nowPage = mContentPagerView.getCurrentItem(); // 0開始
            int maxPage = mData.size();  // 最大頁數
            if(viewId == R.id.button_prev && nowPage >= 1)
            {
                mContentPagerView.setCurrentItem(nowPage -1, true);
            }
            else if(viewId == R.id.button_next && nowPage < maxPage)
            {
                mContentPagerView.setCurrentItem(nowPage +1, true);
            }
        }
    };
}
