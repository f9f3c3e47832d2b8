/*
 * Shows a list of notification entries in a window that can appear over the lock screen and wake
 * the display. Callers start it through a static startActivity overload, which serializes
 * ExtraDetail objects with Gson into the "json" intent extra. onCreate parses that extra back with
 * loadExtraDetails and hands the list to an HBGRecyclerView adapter, whose ItemViewHolder renders
 * icon, title, content and a formatted time. Tapping a row passes its ExtraDetail to the
 * onItemClick hook, which does nothing unless a subclass overrides it. A new intent to an existing
 * instance finishes it and starts a fresh one, so the list is rebuilt from the newer extra.
 */
package jaldaria.bin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.list.HBGRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import liten.hbg_widget.R;

public class HBGNotifyActivity extends HBGActivity {
    // <資料區>
    // 啟動類別單位
    public static class ExtraDetail {
        // 通知識別
        private Integer mNotifyId = 0;
        // 頻道 ID
        private String mChannelId = "";
        // 標題
        private String mTitle;
        // 訊息
        private String mContent;
        // 圖示資源
        private Integer mIconRes = R.drawable.jaldaria_ic_arrow_down;
        // 群組編號
        private Integer mGroup = 0;
        // 工作類型
        private Integer mType = 0;
        // 時間
        private Long mTime = 0L;

        // <存取區>
        public Integer getNotifyId() {
            return mNotifyId;
        }

        public void setNotifyId(Integer mNotifyId) {
            this.mNotifyId = mNotifyId;
        }

        public String getChannelId() {
            return mChannelId;
        }

        public void setChannelId(String mChannelId) {
            this.mChannelId = mChannelId;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String mContent) {
            this.mContent = mContent;
        }

        public Integer getIconRes() {
            return mIconRes;
        }

        public void setIconRes(Integer mIconRes) {
            this.mIconRes = mIconRes;
        }

        public Integer getGroup() {
            return mGroup;
        }

        public void setGroup(Integer mGroup) {
            this.mGroup = mGroup;
        }

        /**
         * Returns a primitive int, so mType is unboxed here, unlike the other getters, which
         * return the boxed field.
         */
        public int getType() {
            return mType;
        }

        public void setType(Integer mType) {
            this.mType = mType;
        }

        public Long getTime() {
            return mTime;
        }

        public void setTime(Long mTime) {
            this.mTime = mTime;
        }
    // </存取區>
    }

    // 項目檢視器
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        // 項目視圖
        private ImageView mIconView;
        private TextView mTitleView;
        private TextView mContentView;
        private TextView mTimeView;

        // <事件區>
        // 構造
        public ItemViewHolder(Context context) {
            // Inflated without a parent, so the layout's root params are not applied; the
            // RecyclerView.LayoutParams set below are needed because the row click handler casts
            // getLayoutParams to that type.
            super(View.inflate(context, R.layout.hbgwidget_item_activity_notify, null));
            mIconView = itemView.findViewById(R.id.image_icon);
            mTitleView = itemView.findViewById(R.id.text_title);
            mContentView = itemView.findViewById(R.id.text_content);
            mTimeView = itemView.findViewById(R.id.text_time);
            // 設定配置
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            ));
        }

        // <方法區>
        // 設定通知單位
        protected void setExtraDetail(ExtraDetail extraDetail) {
            // setImageResource takes an int, so getIconRes is unboxed; ItemViewHolder is
            // non-static, which lets it call the enclosing activity's getTimeText for the time
            // text.
            mIconView.setImageResource(extraDetail.getIconRes());
            mTitleView.setText(extraDetail.getTitle());
            mContentView.setText(extraDetail.getContent());
            mTimeView.setText(getTimeText(extraDetail.getTime()));
        }
        // </方法區>
        // </事件區>
    }
    // </資料區>


    // <元件區>
    // 內容列表
    private HBGRecyclerView mContentListView;
    // </元件區>


    // <配接器區>
    // 內容配接器
    private HBGRecyclerView.Adapter<ExtraDetail> mContentAdapter = new HBGRecyclerView.Adapter<ExtraDetail>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row is an ItemViewHolder with the same layout.
            ItemViewHolder holder = new ItemViewHolder(parent.getContext());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the row's RecyclerView.LayoutParams at click time,
                    // so it reflects the adapter position when tapped rather than when the holder
                    // was created.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int position = params.getViewAdapterPosition();
                    ExtraDetail item = getItem(position);
                    onItemClick(item);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
            ItemViewHolder tempHolder = (ItemViewHolder) holder;
            tempHolder.setExtraDetail(getItem(position));
        }
    };
    // </配接器區>


    // <方法區>
    // <靜態方法>
    public static void startActivity(Context context, Class<? extends HBGNotifyActivity> ofClass, List<ExtraDetail> extraDetailList) {
        // A null list leaves the extra as an empty string instead of JSON.
        String extraDetailsJson = "";
        if (null != extraDetailList) {
            extraDetailsJson = new Gson().toJson(extraDetailList);
        }
        Intent intent = new Intent(context, ofClass);
        // The "json" key must match the one read in loadExtraDetails.
        intent.putExtra("json", extraDetailsJson);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<? extends HBGNotifyActivity> ofClass, ExtraDetail... extraDetails) {
        String extraDetailsJson = "";
        if (null != extraDetails) {
            // An array serializes to the same JSON array shape as a list, so loadExtraDetails
            // parses both overloads with one list type; calling with no varargs passes an empty
            // array, not null.
            extraDetailsJson = new Gson().toJson(extraDetails);
        }
        Intent intent = new Intent(context, ofClass);
        intent.putExtra("json", extraDetailsJson);
        context.startActivity(intent);
    }
    // </靜態方法>


    // <事件方法>
    // 事件·生成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById below needs this layout set first, or list_content is not found.
        setContentView(R.layout.hbgwidget_activity_notify);
        // 生成元件
        mContentListView = findViewById(R.id.list_content);

        // 設定列表
        mContentListView.setAdapter(mContentAdapter);

        // 取消鎖並點亮螢幕
        Window window = getWindow();
        // Together these let the window show over the keyguard, dismiss a non-secure keyguard and
        // turn the screen on when the activity appears.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        // Reads the current intent's extra; a missing or unparsable extra yields an empty list.
        setExtraDetail(loadExtraDetails());

        // 喚醒螢幕
        PowerManager.WakeLock lock = ((PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getApplicationContext().getPackageName());
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the 3000 ms timeout
        // releases it automatically, and with reference counting off a single release would also
        // free it.
        lock.setReferenceCounted(false);
        lock.acquire(3000);
    }

    // 事件·重啟
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent would otherwise keep returning the original intent; finishing and starting
        // with the new intent makes onCreate load the list from the new "json" extra.
        finish();
        startActivity(intent);
    }
    // </事件方法>


    // <一般方法>
    // 方法·載入內容
    protected List<ExtraDetail> loadExtraDetails() {
        List<ExtraDetail> extraDetailList = new ArrayList<>();
        // getStringExtra returns null when the extra is absent; HBGStringUtils.isEmpty decides
        // whether parsing is attempted at all.
        String json = getIntent().getStringExtra("json");
        if (!HBGStringUtils.isEmpty(json)) {
            // Any exception from Gson is swallowed, and the empty list created above is returned.
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ExtraDetail objects rather than generic maps.
                Type type = new TypeToken<List<ExtraDetail>>(){}.getType();
                extraDetailList = new Gson().<List<ExtraDetail>>fromJson(json, type);
            } catch (Exception ex) {

            }
        }
        return extraDetailList;
    }

    // 時間·時間字串
    protected String getTimeText(long sourceTime) {
        // GregorianCalendar uses the default time zone, so the text is local time; Calendar.MONTH
        // is zero-based, hence the + 1. Example: 0L in a UTC zone gives 1970-01-01 00:00:00.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(sourceTime);

        return String.format(
                Locale.getDefault(),
                "%04d-%02d-%02d %02d:%02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
    }

    // 事件·選項單位
    protected void onItemClick(ExtraDetail extraDetail) {}

    // 方法·設定內容
    protected void setExtraDetail(List<ExtraDetail> extraDetailList) {
        // Replaces the adapter's whole item list with the given one.
        mContentAdapter.setItems(extraDetailList);
    }
    // </一般方法>
    // </方法區>
}
