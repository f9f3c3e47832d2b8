/*
 * Lists the locally stored push-token registration records, one row per record. onCreate attaches
 * the anonymous adapter, hooks the sync button and calls syncRecord. syncRecord reads every row
 * through the DB manager and replaces the adapter's items; the sync button reruns the same full
 * reload. The inner view holder writes each field of a record into its own labelled TextView.
 */
package welnovex.feature.api_record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jaldaria.bin.list.HBGRecyclerView;

import java.util.List;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.db.DbRegisterPushTokenApiRecord;

public class RegisterPushTokenRecordActivity extends StmActivity {

    private HBGRecyclerView mRegisterRecordListView;
    /**
     * Single-view-type adapter. Binding casts to RegisterRecordItemViewHolder, which is safe only
     * because that is the only holder this adapter creates.
     */
    private HBGRecyclerView.Adapter<DbRegisterPushTokenApiRecord> mRegisterRecordAdapter = new HBGRecyclerView.Adapter<DbRegisterPushTokenApiRecord>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            RegisterRecordItemViewHolder holder = new RegisterRecordItemViewHolder(parent.getContext());
            // The item layout was inflated without a parent, so width and height params must be
            // set here for rows to fill the list width.
            holder.itemView.setLayoutParams( new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ( (RegisterRecordItemViewHolder)holder ).setData( getItem(position) );
        }
    };

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, RegisterPushTokenRecordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_push_token_record);

        mRegisterRecordListView = findViewById(R.id.list_content);
        mRegisterRecordListView.setAdapter(mRegisterRecordAdapter);

        findViewById(R.id.button_sync).setOnClickListener(mOnSyncRecordClick);

        syncRecord();
    }

    private void syncRecord() {
        // Loads all rows again on each call rather than only new ones, and hands the whole list to
        // the adapter.
        List<DbRegisterPushTokenApiRecord> list = StmApplication.instance().getStmManager().getDbManager().getRegisterPushTokenApiRecord().selectAll();
        mRegisterRecordAdapter.setItems( list);
    }

    private View.OnClickListener mOnSyncRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            syncRecord();
        }
    };

    private class RegisterRecordItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after the super constructor, so itemView is already inflated when
         * these lookups run.
         */
        private TextView mAccountView = itemView.findViewById(R.id.text_account);
        private TextView mDeviceView = itemView.findViewById(R.id.text_device);
        private TextView mOsVerView = itemView.findViewById(R.id.text_ver_os);
        private TextView mAppVerView = itemView.findViewById(R.id.text_ver_app);
        private TextView mTokenView = itemView.findViewById(R.id.text_token);
        private TextView mExceptionView = itemView.findViewById(R.id.text_exception);
        private TextView mTimeView = itemView.findViewById(R.id.text_time);

        public RegisterRecordItemViewHolder(Context context) {
            // Inflating with a null parent drops the XML root's layout params, which the adapter
            // makes up for when it creates the holder.
            super( View.inflate(context, R.layout.item_register_push_token_record,  null));
        }

        public void setData(DbRegisterPushTokenApiRecord data) {
            // Each value follows a Chinese label. String concatenation turns a null field into the
            // text "null" instead of failing.
            mAccountView.setText( "帳號 " + data.getAccount() );
            mDeviceView.setText( "裝置 " + data.getDeviceId() );
            mOsVerView.setText( "系統版本 " + data.getOsVersion() );
            mAppVerView.setText( "應用版本 " + data.getAppVersion() );
            mTokenView.setText( "推播代碼 " + data.getDeviceToken() );
            mExceptionView.setText( "錯誤 " + data.getError() );
            mTimeView.setText( "時間 " + data.getTime() );
        }
    }
}
