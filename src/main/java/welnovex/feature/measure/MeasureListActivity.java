/*
 * Shows the user's measurements as a list and as a line chart of one chosen kind of value,
 * filtered by a start and end date. Each resume starts GetMeasureListAsyncTask. Its before
 * callback sets loading and a lock. Its after callback merges a successful response into the local
 * database, reads back the rows in the current date range and passes them to setData, which fills
 * the list adapter and rebuilds the chart. Changing a date spinner copies both spinners into the
 * shared SearchRequest and fetches again, while changing the measure type only rebuilds the chart
 * from the rows already held.
 */
package welnovex.feature.measure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGConvertUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.button.HBGOptionButton;
import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.bin.spinner.datetime.v1.HBGDateTimeSpinner;
import jaldaria.listener.HBGOnOptionListener;
import jaldaria.listener.HBGOnTimeChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

import xpert.stm.R;

import welnovex.async_task.GetMeasureListAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.dialog.RecheckDialog;
import welnovex.custom.holder.MeasureItemViewHolder;
import welnovex.data.api_stm.measure.get.GetMeasureListRequest;
import welnovex.data.api_stm.measure.get.GetMeasureListResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.MeasureDetail;
import welnovex.data.feature.MeasureDetailData;
import welnovex.manager.DbManager;
import welnovex.manager.StmManager;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmToDetailUtils;
import welnovex.util.StmUtils;

public class MeasureListActivity extends StmActivity {

    /**
     * Type codes kept in SearchRequest and MeasureType; they select the branch in
     * getMeasureTypeCount and createChartYValue, and any other code yields zero chart lines.
     */
    private static final int MEASURE_TYPE_SYSTOLIC_DIASTOLIC = 1;
    private static final int MEASURE_TYPE_PULSE = 3;
    private static final int MEASURE_TYPE_WEIGHT = 4;
    private static final int MEASURE_TYPE_BODYTEMP = 5;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MeasureListActivity.class);
        context.startActivity(intent);
    }

    private LineChart mMeasureChartView;
    private HBGRecyclerView mMeasureListView;
    private HBGDateTimeSpinner mStartDateSpinner;
    private HBGDateTimeSpinner mEndDateSpinner;
    private HBGOptionButton mMeasureTypeButton;

    private SearchRequest mSearchRequest;
    /**
     * True while a list fetch runs: the before callback sets it and the after callback clears it,
     * so reloadRequest starts no second task in between.
     */
    private boolean mSetSearchRequestLock = false;
    /**
     * Set while a date handler runs, so that if moving the other spinner fires that spinner's
     * listener, the nested call returns at once instead of recursing.
     */
    private boolean mDateChangeLock = false;
    /**
     * Number of days added to or taken from a date when the two spinners cross each other.
     */
    private int mDurationAutoRange = 3;
    /**
     * One click and one long-click listener are shared by every holder, and each looks up its item
     * through the view's adapter position at event time, so they stay correct after inserts and
     * removals.
     */
    private HBGRecyclerView.Adapter<MeasureDetail> mMeasureListAdapter = new HBGRecyclerView.Adapter<MeasureDetail>() {

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams)v.getLayoutParams());
                int position = layoutParams.getViewAdapterPosition();
                // RecyclerView reports NO_POSITION for a view whose item was removed or whose
                // layout is still pending, so no item can be resolved for it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MeasureDetail data = getItem(position);
                onMeasureItemClick(data);
            }
        };

        // Created on the first long press and reused after that; the item to delete is carried in
        // its tag, which is set just before each show.
        private RecheckDialog mDeleteItemDialog;
        private View.OnLongClickListener mOnItemLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams)v.getLayoutParams());
                int position = layoutParams.getViewAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    // Returning true consumes the long press, so a plain click does not also fire.
                    return true;
                }
                MeasureDetail data = getItem(position);
                // Only items not yet uploaded offer deletion; a long press on an uploaded item is
                // consumed and does nothing else.
                if (data.getIsUpload() == false) {
                    RecheckDialog dialog = getDeleteItemDialog();
                    dialog.setText("");
                    dialog.setTag(data);
                    dialog.show();
                }
                return true;
            }
        };

        // Lazily builds the single confirmation dialog. Its done action reads the tag when the
        // user confirms, so it deletes whichever item was shown last and ignores a tag that is not
        // a MeasureDetail.
        private RecheckDialog getDeleteItemDialog () {
            if (mDeleteItemDialog == null) {
                mDeleteItemDialog = new RecheckDialog(MeasureListActivity.this);
                String title = getString(R.string.n_draft_delete);
                mDeleteItemDialog.setTitle(title);
                mDeleteItemDialog.setOnDoneClickListener(new Runnable() {
                    @Override
                    public void run() {
                        Object tag = mDeleteItemDialog.getTag();
                        if (tag instanceof MeasureDetail) {
                            MeasureDetail data = (MeasureDetail) tag;
                            onMeasureItemDelete(data);
                        }
                    }
                });
            }
            return mDeleteItemDialog;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MeasureItemViewHolder holder = new MeasureItemViewHolder(parent.getContext());
            // Row params must be RecyclerView.LayoutParams, because both listeners above cast
            // getLayoutParams to that type to find the position.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    )
            );
            holder.itemView.setOnClickListener(mOnItemClick);
            holder.itemView.setLongClickable(true);
            holder.itemView.setOnLongClickListener(mOnItemLongClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MeasureDetail data = getItem(position);
            if (holder instanceof MeasureItemViewHolder) {
                ((MeasureItemViewHolder)holder).loadData(data);
            }
        }

    };

    /**
     * Holds the current filter. The start and end dates are ints from StmUtils.getRocTimeIntYMD,
     * which the after callback uses for the database query. The measure type picks which values
     * are charted.
     */
    private class SearchRequest {

        private Integer mSearchStartDate;
        private Integer mSearchEndDate;
        private int mMeasureType = MEASURE_TYPE_SYSTOLIC_DIASTOLIC;

        /**
         * Defaults to a range from three days ago to today; Calendar.set with day - 3 rolls back
         * across a month boundary, so on the 2nd the start becomes the second-to-last day of the
         * previous month.
         */
        public SearchRequest() {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(year, month, day - 3);
            mSearchStartDate = StmUtils.getRocTimeIntYMD(calendar);
            calendar.set(year, month, day);
            mSearchEndDate = StmUtils.getRocTimeIntYMD(calendar);
        }

        public Integer getSearchStartDate() {
            return mSearchStartDate;
        }

        public void setSearchStartDate(Integer startDate) {
            mSearchStartDate = startDate;
        }

        public Integer getSearchEndDate() {
            return mSearchEndDate;
        }

        public void setSearchEndDate(Integer endDate) {
            mSearchEndDate = endDate;
        }

        public int getMeasureType() {
            return mMeasureType;
        }

        public void setMeasureType(int measureType) {
            mMeasureType = measureType;
        }

        /**
         * Gives the number of values per chart point, which is also the number of lines drawn: 2
         * for blood pressure, 1 for pulse, weight or body temperature, 0 otherwise. It reads the
         * type through the activity's mSearchRequest field and must match the array length
         * createChartYValue returns, since reloadChart indexes those arrays up to this count.
         */
        public int getMeasureTypeCount() {
            int measureType = mSearchRequest.getMeasureType();
            switch (measureType) {
                case MEASURE_TYPE_SYSTOLIC_DIASTOLIC: {
                    return 2;
                }

                case MEASURE_TYPE_PULSE:
                case MEASURE_TYPE_WEIGHT:
                case MEASURE_TYPE_BODYTEMP: {
                    return 1;
                }

                default: {
                    return 0;
                }
            }
        }
    }

    /**
     * Item shown in the measure-type option button; the selection handler and updateRequestByUi
     * read the type code from it, so the on-screen order need not follow the code values.
     */
    public class MeasureType {

        private final int mType;
        private final String mName;

        public MeasureType(int type, String name) {
            mType = type;
            mName = name;
        }

        public int getType() {
            return mType;
        }

        public String getName() {
            return mName;
        }

    }

    /**
     * Rows last passed to setData; the adapter is handed this same list.
     */
    private List<MeasureDetail> mData = new ArrayList<>();
    /**
     * Parallel lists filled by reloadChart: index d holds the x-axis label and the y values of the
     * chart point at x = d.
     */
    private List<String> mChartXLabelList = new ArrayList<>();
    private List<Float[]> mChartEntryList = new ArrayList<>();
    private Runnable mOnGetMeasureListBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
            mSetSearchRequestLock = true;
        }
    };

    /**
     * Private alias that names the listener's long generic type once.
     */
    private interface OnGetSelfReportListAfter extends HBGOnOptionListener<HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse>> {}

    private OnGetSelfReportListAfter mOnGetSelfReportListAfter = new OnGetSelfReportListAfter() {
        @Override
        public void onExecute(HBGExecuteResponse<GetMeasureListRequest, GetMeasureListResponse> option, int index) {
            // Releases the lock before the database read, so a later resume or date change can
            // fetch again.
            setLoading(false);
            mSetSearchRequestLock = false;
            StmManager stmManager = StmApplication.instance().getStmManager();
            DbManager dbManager = stmManager.getDbManager();
            boolean success = option.getSuccess();
            // On failure the database is left as it is, and the screen still shows what is stored
            // locally.
            if (success) {
                GetMeasureListResponse response = option.getResult();
                List<MeasureDetail> details = response.getBody().getInfos();
                dbManager.getMeasure().updateByApiGetList(details);
            }

            // The dates are read from mSearchRequest at completion time, so a date chosen while
            // the fetch ran still filters this result, even though no second fetch was started for
            // it.
            List<MeasureDetail> measureDetails = StmToDetailUtils.MeasureUtils.toList(dbManager.getMeasure()
                    .selectByCondition(mSearchRequest.mSearchStartDate, mSearchRequest.mSearchEndDate));
            MeasureListActivity.this.setData(measureDetails);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_list);

        mMeasureChartView = findViewById(R.id.chart_content);
        mMeasureListView = findViewById(R.id.list_content);
        mStartDateSpinner = findViewById(R.id.spinner_date_start);
        mEndDateSpinner = findViewById(R.id.spinner_date_end);
        mMeasureTypeButton = findViewById(R.id.option_measure_type);

        mMeasureChartView.getDescription().setEnabled(false);
        mMeasureChartView.setScaleXEnabled(false);
        mMeasureChartView.setDragEnabled(true);
        // Uses the left-axis transformer, since the right axis is disabled below; the custom
        // renderer lets the line-broken labels built in reloadChart draw as stacked lines.
        mMeasureChartView.setXAxisRenderer(new XAxisRenderer(mMeasureChartView.getViewPortHandler(), mMeasureChartView.getXAxis(), mMeasureChartView.getTransformer(YAxis.AxisDependency.LEFT)) {

            // Draws each line of a multi-line label below the previous one
            @Override
            protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
                if (HBGStringUtils.isEmpty(formattedLabel)) {
                    return;
                }
                String[] labels = formattedLabel.split("\n");
                for (int i = 0; i < labels.length; i++) {
                    // Each extra line moves down by one text height, while the first line keeps
                    // the position the base renderer chose.
                    float _y = y + mAxisLabelPaint.getTextSize() * i;
                    super.drawLabel(c, labels[i], x, _y, anchor, angleDegrees);
                }
            }

        });
        // Adds one label line's height below the chart, converted from pixels to dp (the unit this
        // offset takes), so the second label line is not clipped.
        mMeasureChartView.setExtraBottomOffset(Utils.convertPixelsToDp(mMeasureChartView.getRendererXAxis().getPaintAxisLabels().getTextSize()));
        mMeasureChartView.getLegend().setEnabled(false);
        XAxis xAxis = mMeasureChartView.getXAxis();
        {
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineColor(Color.BLACK);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(Color.BLACK);
            xAxis.setYOffset(0f);
            // Passing false lets the chart place about five labels freely rather than forcing
            // exactly five.
            xAxis.setLabelCount(5, false);
            xAxis.setValueFormatter(new IndexAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Only whole-number x positions (within 0.01) map to a label. Positions in
                    // between, such as the -0.5 axis minimum, get an empty label, and so do
                    // indices outside mChartXLabelList.
                    int indexValue = (int) value;
                    if (Math.abs(value - indexValue) > 0.01f) {
                        return "";
                    }
                    if (indexValue >= 0 && indexValue < mChartXLabelList.size()) {
                        return mChartXLabelList.get(indexValue);
                    } else {
                        return "";
                    }
                }
            });
        }

        YAxis rightAxis = mMeasureChartView.getAxisRight();
        rightAxis.setEnabled(false);

        mMeasureListView.setAdapter(mMeasureListAdapter);

        // The request must exist before the spinners are seeded from it. The spinner listeners are
        // attached only after seeding, so seeding cannot reach the date handlers.
        mSearchRequest = new SearchRequest();
        mStartDateSpinner.setSelectCalendar(createTimeMillis(mSearchRequest.getSearchStartDate()));
        mEndDateSpinner.setSelectCalendar(createTimeMillis(mSearchRequest.getSearchEndDate()));

        // Position 0 is blood pressure, matching the default type in SearchRequest.
        mMeasureTypeButton.setDefaultPosition(0);
        mMeasureTypeButton.setButtonTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
        mMeasureTypeButton.setItemTextConverter(StmProperties.CONVERTER.OPTION_BUTTON_TEXT);
        mMeasureTypeButton.setItems(
                new MeasureType(MEASURE_TYPE_SYSTOLIC_DIASTOLIC, getString(R.string.n_measure_blood_pressure)),
                new MeasureType(MEASURE_TYPE_WEIGHT, getString(R.string.n_weight)),
                new MeasureType(MEASURE_TYPE_PULSE, getString(R.string.n_measure_pulse)),
                new MeasureType(MEASURE_TYPE_BODYTEMP, getString(R.string.n_measure_bodytemp))
        );

        mStartDateSpinner.setOnTimeChangedListener(new HBGOnTimeChangedListener() {
            @Override
            public void onChanged(Long timeMillis) {
                onSearchStartDateChange(timeMillis);
            }
        });

        mEndDateSpinner.setOnTimeChangedListener(new HBGOnTimeChangedListener() {
            @Override
            public void onChanged(Long timeMillis) {
                onSearchEndDateChange(timeMillis);
            }
        });

        View addButton = findViewById(R.id.button_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMeasureItemAdd();
            }
        });

        mMeasureTypeButton.setOnSelectChangedListener(new HBGOnOptionListener<Object>() {
            @Override
            public void onExecute(Object option, int index) {
                if (option instanceof MeasureType) {
                    int measureType = ((MeasureType) option).getType();
                    onMeasureTypeChange(measureType);
                }
            }
        });

        mMeasureChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                onChartValueSelect(e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on each return to the foreground, for example after
        // MeasureDetailActivity closes, so edits and additions show up unless a fetch is already
        // running.
        reloadRequest();
    }

    /**
     * A null list is ignored and the previous rows stay shown; otherwise the rows are copied into
     * mData, the adapter is given mData and the chart is rebuilt.
     */
    public void setData(List<MeasureDetail> details) {
        if (details == null) {
            return;
        }
        mData.clear();
        mData.addAll(details);
        mMeasureListAdapter.setItems(mData);
        reloadChart();
    }

    protected void onMeasureItemClick(MeasureDetail data) {
        MeasureDetailData.Request detailData = new MeasureDetailData.Request();
        // Passes the record date and time in database form plus the upload flag; the date and time
        // are the same pair used as the key when deleting.
        detailData.setRecDate(data.getRecordDateByDbFormat());
        detailData.setRecTime(data.getRecordTimeByDbFormat());
        detailData.setIsUpload(data.getIsUpload());
        MeasureDetailActivity.startActivity(this, detailData);
    }

    protected void onMeasureItemDelete(MeasureDetail data) {
        // A position of -1 means the item is no longer in the adapter, and then nothing is
        // deleted. The chart is not rebuilt here: only non-uploaded items can be deleted and
        // reloadChart skips those, so the chart content is unchanged.
        int position = mMeasureListAdapter.getPosition(data);
        if (position != -1) {
            mMeasureListAdapter.removeItem(position, true);
            Integer recDate = data.getRecordDateByDbFormat();
            Integer recTime = data.getRecordTimeByDbFormat();
            StmManager stmManager = StmApplication.instance().getStmManager();
            DbManager dbManager = stmManager.getDbManager();
            dbManager.getMeasure().deleteByRecDateTime(recDate, recTime);
        }
    }

    protected void onMeasureItemAdd() {
        MeasureDetailData.Request detailData = new MeasureDetailData.Request();
        // Unlike a tap, no record date or time is passed, and the upload flag is false.
        detailData.setRecDate(null);
        detailData.setRecTime(null);
        detailData.setIsUpload(false);
        MeasureDetailActivity.startActivity(this, detailData);
    }

    protected void onSearchStartDateChange(Long timeMillis) {
        if (mDateChangeLock) {
            return;
        }
        if (timeMillis == null) {
            return;
        }
        mDateChangeLock = true;
        // Seconds and milliseconds are zeroed before the pick is compared with the current end
        // date's millis.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timeMillis = calendar.getTimeInMillis();
        Integer oldEndDate = mSearchRequest.getSearchEndDate();
        Long oldEndTimeMillis = StmUtils.getTimeInMillisByRoc(oldEndDate, null);
        if (oldEndTimeMillis != null) {
            // If the new start lies after the current end, the end spinner moves to start plus
            // mDurationAutoRange days. A start on the 10th with the end on the 8th puts the end on
            // the 13th. Calendar rolls past a month's end, so the 30th of a 31-day month gives the
            // 2nd of the next month.
            if (timeMillis > oldEndTimeMillis) {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(timeMillis);
                endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH) + mDurationAutoRange);
                mEndDateSpinner.setSelectCalendar(endCalendar.getTimeInMillis());
            }
        }
        // Both spinners are read back, so a moved end spinner is included; if a fetch is running,
        // reloadRequest returns without starting another.
        updateRequestByUi();
        reloadRequest();
        mDateChangeLock = false;
    }

    protected void onSearchEndDateChange(Long timeMillis) {
        if (mDateChangeLock) {
            return;
        }
        if (timeMillis == null) {
            return;
        }
        mDateChangeLock = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        timeMillis = calendar.getTimeInMillis();
        Integer oldStartDate = mSearchRequest.getSearchStartDate();
        Long oldStartTimeMillis = StmUtils.getTimeInMillisByRoc(oldStartDate, null);
        if (oldStartTimeMillis != null) {
            // Mirrors the start handler: an end before the current start pulls the start back
            // mDurationAutoRange days, so an end on the 5th with the start on the 7th puts the
            // start on the 2nd.
            if (oldStartTimeMillis > timeMillis) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(timeMillis);
                startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH) - mDurationAutoRange);
                mStartDateSpinner.setSelectCalendar(startCalendar.getTimeInMillis());
            }
        }
        updateRequestByUi();
        reloadRequest();
        mDateChangeLock = false;
    }

    /**
     * Starts no fetch: the list shows rows of every type and only the chart depends on the type,
     * so the rows already in mData are charted again.
     */
    protected void onMeasureTypeChange(int measureType) {
        if (mSearchRequest == null) {
            return;
        }
        updateRequestByUi();
        reloadChart();
    }

    /**
     * Only logs the selected entry.
     */
    protected void onChartValueSelect(Entry e, Highlight h) {
        StmUtils.LogE(e);
    }

    /**
     * A spinner with no selection sets that bound to null. The type is kept unchanged when the
     * selected item is not a MeasureType.
     */
    private void updateRequestByUi() {
        Long startDate = mStartDateSpinner.getSelectTimeInMillis();
        if (startDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDate);
            mSearchRequest.setSearchStartDate(StmUtils.getRocTimeIntYMD(calendar));
        } else {
            mSearchRequest.setSearchStartDate(null);
        }
        Long endDate = mEndDateSpinner.getSelectTimeInMillis();
        if (endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endDate);
            mSearchRequest.setSearchEndDate(StmUtils.getRocTimeIntYMD(calendar));
        } else {
            mSearchRequest.setSearchEndDate(null);
        }

        Object measureType = mMeasureTypeButton.getSelectItem();
        if (measureType instanceof MeasureType) {
            MeasureType item = (MeasureType) measureType;
            mSearchRequest.setMeasureType(item.getType());
        }
    }

    private void reloadRequest() {
        if (mSearchRequest == null) {
            return;
        }
        if (mSetSearchRequestLock) {
            return;
        }
        StmManager manager = StmApplication.instance().getStmManager();
        // The API request carries only the user and a stored update time from the update-time
        // manager; the date range is not sent and is applied later, when reading the database.
        GetMeasureListRequest request = StmToApiUtils.GetMeasureList.toRequest(
                manager.getResourceManager().getUser(),
                manager.getUpdateTimeManager().getApiGetMeasureList()
        );
        GetMeasureListAsyncTask task = new GetMeasureListAsyncTask();
        task.setBeforeCallback(mOnGetMeasureListBefore);
        task.setAfterCallback(mOnGetSelfReportListAfter);
        task.execute(request);
    }

    private void reloadChart() {
        if (mData == null) {
            return;
        }

        // Read before the loop so the line count follows the type at the moment of this rebuild.
        int valueTypeCount = mSearchRequest.getMeasureTypeCount();
        mChartXLabelList.clear();
        mChartEntryList.clear();
        // Walks mData from last to first, so chart point 0 is the last row of mData. Rows not yet
        // uploaded, rows missing a value for the current type and rows whose record date and time
        // do not convert are skipped, so x indices count only charted points.
        ListIterator<MeasureDetail> listIterator = mData.listIterator(mData.size());
        while (listIterator.hasPrevious()) {
            MeasureDetail data = listIterator.previous();
            if (data.getIsUpload() == false) {
                continue;
            }
            Float[] yValues = createChartYValue(data);
            if (yValues == null) {
                continue;
            }
            Integer recDate = data.getRecordDateByDbFormat();
            Integer recTime = data.getRecordTimeByDbFormat();
            Long recMillis = StmUtils.getTimeInMillisByRoc(recDate, recTime);
            if (recMillis == null) {
                continue;
            }
            // The label uses the 2nd and 3rd format arguments, a line break, then the 4th and 5th
            // zero-padded to two digits; the custom renderer splits on that line break.
            mChartXLabelList.add(StmUtils.getTimeStringYMDHMS("%2$d-%3$d\n%4$02d:%5$02d", recMillis));
            mChartEntryList.add(yValues);
        }


        LineData lineData = new LineData();
        int[] bloodPressureColor = {
                Color.BLACK, Color.RED
        };
        // Builds one LineDataSet per value index. For blood pressure, index 0 holds diastolic in
        // black and index 1 systolic in red, following createChartYValue's order; single-value
        // types draw one black line. With no charted rows, each set is empty.
        for (int i = 0; i < valueTypeCount; i++) {
            List<Entry> entries = new ArrayList<>();
            int size = mChartEntryList.size();
            for (int d = 0; d < size; d++) {
                float val = mChartEntryList.get(d)[i];
                Entry entry = new Entry(d, val);
                entries.add(entry);
            }

            int colorIndex = bloodPressureColor[i % bloodPressureColor.length];
            LineDataSet lineDataSet = new LineDataSet(entries, String.valueOf(i));
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setCircleColor(colorIndex);
            lineDataSet.setCircleHoleColor(Color.WHITE);
            lineDataSet.setCircleHoleRadius(2);
            lineDataSet.setCircleRadius(3);
            lineDataSet.setColor(colorIndex);
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(true);
            lineDataSet.setHighlightEnabled(false);
            lineDataSet.setValues(entries);
            lineData.addDataSet(lineDataSet);
        }

        mMeasureChartView.setData(lineData);
        mMeasureChartView.invalidate();

        // The axis spans -0.5 to at least 4.5, so five slots show even with few points: 3 points
        // give -0.5 to 4.5, and 12 points give -0.5 to 11.5.
        float chartXMaxValue = mChartEntryList.size() - 0.5f;
        chartXMaxValue = 4.5f > chartXMaxValue ? 4.5f : chartXMaxValue;
        XAxis xAxis = mMeasureChartView.getXAxis();
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(chartXMaxValue);
        // Zooms so about five points fit on screen: 12 points give 12 / 5 = 2.4, and fewer than 5
        // give 1. fitScreen first resets the previous zoom so repeated reloads do not multiply it,
        // and zooming about pixel 0,0 keeps the first point in view; dragging then scrolls, since
        // pinch scaling on X is off.
        float minScale = (mChartEntryList.size() / 5f);
        minScale = minScale < 1f ? 1f : minScale;
        mMeasureChartView.fitScreen();
        mMeasureChartView.zoom(minScale, 1f, 0f, 0f);
    }

    /**
     * Falls back to the current time when the conversion returns null.
     */
    private long createTimeMillis(Integer rocTime) {
        Long timeInMillis = StmUtils.getTimeInMillisByRoc(rocTime, null);
        if (timeInMillis != null) {
            return timeInMillis;
        }
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the y values for the current measure type. It returns null when the row is null, a
     * needed field does not convert to a float, or the type is unknown, which makes reloadChart
     * skip that row. For blood pressure both values must convert, and they are ordered diastolic
     * then systolic.
     */
    private Float[] createChartYValue(MeasureDetail measure) {
        if (measure == null) {
            return null;
        }
        int measureType = mSearchRequest.getMeasureType();
        switch (measureType) {
            case MEASURE_TYPE_SYSTOLIC_DIASTOLIC: {
                Float diastolicValue = HBGConvertUtils.getFloat(measure.getPhyDiastolic(), null);
                if (diastolicValue == null) {
                    return null;
                }
                Float systolicValue = HBGConvertUtils.getFloat(measure.getPhySystolic(), null);
                if (systolicValue == null) {
                    return null;
                }
                return new Float[]{diastolicValue, systolicValue};
            }

            case MEASURE_TYPE_PULSE: {
                Float pulseValue = HBGConvertUtils.getFloat(measure.getPhyPulse(), null);
                if (pulseValue == null) {
                    return null;
                }
                return new Float[]{pulseValue};
            }

            case MEASURE_TYPE_WEIGHT: {
                Float weightValue = HBGConvertUtils.getFloat(measure.getPhyWeight(), null);
                if (weightValue == null) {
                    return null;
                }
                return new Float[]{weightValue};
            }

            case MEASURE_TYPE_BODYTEMP: {
                Float bodytempValue = HBGConvertUtils.getFloat(measure.getPhyBodytemp(), null);
                if (bodytempValue == null) {
                    return null;
                }
                return new Float[]{bodytempValue};
            }

            default: {
                return null;
            }
        }
    }

}
