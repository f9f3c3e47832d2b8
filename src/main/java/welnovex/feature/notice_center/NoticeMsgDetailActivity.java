/*
 * Shows one notice message: startActivity packs it into the Intent as JSON, then onCreate finds
 * the views and setData parses the JSON back to fill them.
 */
package welnovex.feature.notice_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.gson.Gson;

import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.data.detail.NoticeMessageDetail;
import welnovex.util.StmUtils;

public class NoticeMsgDetailActivity extends StmActivity {
    private HBGTextView mTitleView;
    private HBGTextView mMessageView;
    private HBGTextView mTimeView;
    private NoticeMessageDetail mData;

    public static void startActivity(Context context, NoticeMessageDetail detail) {
        Intent intent = new Intent(context, NoticeMsgDetailActivity.class);
        // Gson serializes the whole object under "extra_json", the key setData reads.
        intent.putExtra("extra_json", new Gson().toJson(detail));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_detail);

        mTitleView = findViewById(R.id.text_title);
        mMessageView = findViewById(R.id.text_content);
        mTimeView = findViewById(R.id.text_time);
        Intent intent = getIntent();
        // This must run after the findViewById calls, because setData writes into those views.
        setData(intent);
    }

    public void setData(Intent intent) {
        String message = intent.getStringExtra("extra_json");
        NoticeMessageDetail detail = new Gson().fromJson(message, NoticeMessageDetail.class);
        // A missing extra parses to null, so the views keep their layout defaults.
        if (detail == null) {
            return;
        }
        mData = detail;
        mTitleView.setText(mData.getTitle());
        // HTML rendering collapses raw line breaks, so each CRLF becomes a break tag; a lone "\n"
        // is left as is.
        mMessageView.setText(Html.fromHtml(mData.getMessage().replace("\r\n", "<br/>")));
        mTimeView.setText(StmUtils.getTimeStringYMDHMSByRocYMDHMS("%04d-%02d-%02d %02d:%02d", mData.getCompleteStartTime()));
    }
}
