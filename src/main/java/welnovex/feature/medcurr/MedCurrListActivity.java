/*
 * Fetches a list of MedCurrDetail entries for the current user and shows them in a recycler list.
 * Each row can open its own link or fetch a PDF. onCreate binds the adapter and starts an async
 * list request. The request's before and after callbacks toggle the loading state and hand the
 * returned entries to the adapter. A row tap opens the entry's URL with an ACTION_VIEW intent. A
 * PDF tap looks for a cached copy named by the MD5 of its URL, downloads it if missing, then opens
 * it with a PDF viewer.
 */
package welnovex.feature.medcurr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tordevia.bin.HBGExecuteResponse;

import welranex.bin.HBGEncryptionUtils;
import welranex.bin.HBGStringUtils;

import jaldaria.bin.list.HBGRecyclerView;
import jaldaria.listener.HBGOnOptionListener;

import java.io.File;
import java.lang.ref.WeakReference;

import xpert.stm.R;

import welnovex.async_task.DownloadFileAsyncTask;
import welnovex.async_task.GetMedCurrListAsyncTask;
import welnovex.custom.activity.StmActivity;
import welnovex.custom.application.StmApplication;
import welnovex.custom.holder.MedCurrItemViewHolder;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListRequest;
import welnovex.data.api_stm.medcurr.get.GetMedCurrListResponse;
import welnovex.data.define.StmProperties;
import welnovex.data.detail.MedCurrDetail;
import welnovex.util.StmToApiUtils;
import welnovex.util.StmUtils;

public class MedCurrListActivity extends StmActivity {

    private HBGRecyclerView mMedCurrListView;

    /**
     * Items arrive only through setItems in the list callback. All rows share one click listener,
     * so each tap works out its row from the tapped view.
     */
    private HBGRecyclerView.Adapter<MedCurrDetail> mMedCurrListAdapter = new HBGRecyclerView.Adapter<MedCurrDetail>() {

        private View.OnClickListener mOnItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position comes from the LayoutParams set in onCreateViewHolder. This
                // is why every item view is given RecyclerView.LayoutParams there.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int position = lp.getViewAdapterPosition();

                final MedCurrDetail item = getItem(position);
                onMedCurrClick(item);
            }
        };

        // The opt value is ignored. The entry's medCopy string is used as the PDF URL, and an
        // empty one stops in onPdfClick.
        private HBGOnOptionListener<MedCurrItemViewHolder> mOnPdfItemClick = new HBGOnOptionListener<MedCurrItemViewHolder>() {
            @Override
            public void onExecute(MedCurrItemViewHolder target, int opt) {
                final int position = target.getAdapterPosition();

                final MedCurrDetail item = getItem(position);
                final String medCopy = item.getMedCopy();
                onPdfClick(medCopy);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the shared PDF listener and row click listener here, not in
            // onBindViewHolder. Rows take full width and wrap their height.
            MedCurrItemViewHolder holder = new MedCurrItemViewHolder(parent.getContext());
            holder.setOnPdfClickListener(mOnPdfItemClick);

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);
            holder.itemView.setOnClickListener(mOnItemClick);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left unbound.
            if (!(holder instanceof MedCurrItemViewHolder)) {
                return;
            }

            final MedCurrDetail item = getItem(position);

            MedCurrItemViewHolder h = (MedCurrItemViewHolder) holder;
            h.loadData(item);
        }

    };


    private Runnable mOnMedCurrListGetBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };
    /**
     * Loading is cleared whatever the outcome. Only a successful response with a non-null result
     * and body replaces the adapter items. Any failure leaves the current list as it is.
     */
    private HBGOnOptionListener<HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse>> mOnMedCurrListGetAfter = new HBGOnOptionListener<HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse>>() {
        @Override
        public void onExecute(HBGExecuteResponse<GetMedCurrListRequest, GetMedCurrListResponse> response, int opt) {
            setLoading(false);
            if (response.getSuccess()) {
                final GetMedCurrListResponse result = response.getResult();
                if (result == null) {
                    return;
                }

                final GetMedCurrListResponse.Body body = result.getBody();
                if (body == null) {
                    return;
                }

                mMedCurrListAdapter.setItems(body.getCurmedinfos());
            }
        }
    };


    private Runnable mOnPdfDownloadBefore = new Runnable() {
        @Override
        public void run() {
            setLoading(true);
        }
    };
    /**
     * Success is judged by whether a file exists at the requested path, not by a status flag. If
     * the download leaves no file, loading just stops and nothing opens.
     */
    private HBGOnOptionListener<DownloadFileAsyncTask.DownloadResponse> mOnPdfDownloadAfter = new HBGOnOptionListener<DownloadFileAsyncTask.DownloadResponse>() {
        @Override
        public void onExecute(DownloadFileAsyncTask.DownloadResponse result, int opt) {
            setLoading(false);
            final String filePath = result.getRequest().getFilePath();
            final File file = new File(filePath);
            if (file.exists()) {
                onPdfDownloadFinish(filePath);
            }
        }
    };


    public static void startActivity(Context context){
        final Intent i = new Intent(context, MedCurrListActivity.class);
        context.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medcurr);

        mMedCurrListView = findViewById(R.id.list_content);
        mMedCurrListView.setAdapter(mMedCurrListAdapter);


        // The list request is built with an empty turnOverUrl.
        final String turnOverUrl = "";
        final GetMedCurrListRequest request = StmToApiUtils.GetMedCurrListUtils.toRequest(
                StmApplication.instance().getStmManager().getResourceManager().getUser(), turnOverUrl);
        // The task gets only weak references to the callbacks. The activity's fields keep them
        // alive for as long as the activity exists.
        new GetMedCurrListAsyncTask(new WeakReference<>(mOnMedCurrListGetBefore), new WeakReference<>(mOnMedCurrListGetAfter))
                .execute(request);
    }

    protected void onMedCurrClick(MedCurrDetail medCurr) {
        if (medCurr == null) {
            return;
        }

        // Any failure to parse the URL or start the intent is caught and printed, so a bad link
        // does not crash the screen. One example is when no app handles the view action.
        final String turnOverUrl = medCurr.getMedURL();
        try {
            final Uri uri = Uri.parse(turnOverUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void onPdfClick(String pdfURL) {
        if (HBGStringUtils.isEmpty(pdfURL)) {
            return;
        }

        try {
            // The file name is the MD5 of the URL plus ".pdf". Tapping the same URL a second time
            // finds the cached file and skips the download.
            final String key = HBGEncryptionUtils.MD5.encrypt(pdfURL);
            final String fileName = key + ".pdf";

            final File cacheFolder = new File(StmProperties.APP_CONFIG.CACHE_PDF_DIR);
            // The mkdirs result is ignored; it returns false when the folder already exists.
            cacheFolder.mkdirs();

            final File file = new File(StmProperties.APP_CONFIG.CACHE_PDF_DIR + File.separator+ fileName);
            if (file.exists()) {
                onPdfDownloadFinish(file.getAbsolutePath());
            } else {
                final DownloadFileAsyncTask.DownloadRequest request = new DownloadFileAsyncTask.DownloadRequest(pdfURL, file.getAbsolutePath());
                new DownloadFileAsyncTask.Builder(request)
                        .setTaskBeforeListener(mOnPdfDownloadBefore)
                        .setTaskItemAfterListener(mOnPdfDownloadAfter)
                        .build()
                        .execute();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Both the cached path and the download callback lead here, so the file is checked once more
     * before opening. A missing file is silently ignored.
     */
    protected void onPdfDownloadFinish(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // The file is opened with the "application/pdf" MIME type.
        StmUtils.openFile(this, filePath, "application/pdf");
    }

}
