/*
 * Downloads a list of URLs one after another on the AsyncTask worker thread, writing each response
 * body to its own file path. Listeners are set through Builder and held as weak references, so a
 * listener that has been garbage collected is skipped. The background loop sends item-before,
 * progress and item-after messages to a main-looper Handler, which picks the listener by msg.arg1.
 * The task-before Runnable runs in onPreExecute, and the task-after Runnable is posted to the same
 * Handler after the loop. Each download returns a DownloadResponse holding the request, a success
 * flag and any exception instead of throwing.
 */
package welnovex.async_task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jaldaria.listener.HBGOnOptionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 非同步下載檔案器
 */
public class DownloadFileAsyncTask extends AsyncTask<Void, Void, Void> {

    /** 進度回呼 */
    public interface OnDownloadFileProgressListener {
        /**
         * 更新進度
         * @param request 下載請求資料物件
         * @param progress 下載進度資料物件
         */
        void callProgress(DownloadRequest request, DownloadProgress progress);
    }

    /** retrofit2 Api */
    public interface Api {
        /**
         * 執行下載
         * @param url 下載網址
         * @return 回傳是response物件
         */
        @GET
        @Streaming
        Call<ResponseBody> callDownloadFile(@Url String url);
    }

    /** retrofit2 請求用實體 */
    public static class DownloadRequest {
        private String mUrl;
        private String mFilePath;

        public DownloadRequest() {
        }

        public DownloadRequest(String url, String filePath) {
            setUrl(url);
            setFilePath(filePath);
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public void setFilePath(String filePath) {
            mFilePath = filePath;
        }
    }

    /**
     * Outcome of one download: on success mSuccess is true and mException stays null; on every
     * failure path download leaves mSuccess false and stores the cause in mException.
     */
    public static class DownloadResponse {
        private DownloadRequest mRequest;
        private boolean mSuccess = false;
        private Throwable mException = null;

        public DownloadRequest getRequest() {
            return mRequest;
        }

        public void setRequest(DownloadRequest request) {
            mRequest = request;
        }

        public boolean getSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            mSuccess = success;
        }

        public Throwable getException() {
            return mException;
        }

        public void setException(Throwable throwable) {
            mException = throwable;
        }
    }

    /**
     * The setters clamp their values: nowSize is never below 0 and allSize is never below 1, so
     * dividing nowSize by allSize can never divide by zero; an unknown length of -1 becomes 1, so
     * after 4096 bytes the progress reads 4096 of 1.
     */
    public static class DownloadProgress {
        /** 目前已下載的檔案大小(byte) */
        private long mNowSize = 0L;

        /** 目前下載的檔案的總大小(byte) */
        private long mAllSize = 1L;

        public DownloadProgress() {
        }

        public DownloadProgress(long nowSize, long allSize) {
            setNowSize(nowSize);
            setAllSize(allSize);
        }

        public long getNowSize() {
            return mNowSize;
        }

        public void setNowSize(long nowSize) {
            mNowSize = nowSize < 0L ? 0L : nowSize;
        }

        public long getAllSize() {
            return mAllSize;
        }

        public void setAllSize(long allSize) {
            mAllSize = allSize < 1L ? 1L : allSize;
        }

        public void setProgress(long nowSize, long allSize) {
            setNowSize(nowSize);
            setAllSize(allSize);
        }
    }

    /**
     * The task is created in the constructor and the setters write its listener fields directly;
     * build returns that same instance each time, so one Builder yields one task, and an AsyncTask
     * can be executed only once.
     */
    public static class Builder {
        private final DownloadFileAsyncTask mContent;

        public Builder(List<DownloadRequest> requestList) {
            mContent = new DownloadFileAsyncTask(requestList);
        }

        /**
         * A null varargs array gives an empty list, so the task then only fires its task-before
         * and task-after listeners.
         */
        public Builder(DownloadRequest... downloadRequests) {
            ArrayList<DownloadRequest> requestList = new ArrayList<>();
            if (downloadRequests != null)
                Collections.addAll(requestList, downloadRequests);
            mContent = new DownloadFileAsyncTask(requestList);
        }

        /**
         * Every listener is stored as a WeakReference, so the caller must keep its own strong
         * reference (for example in a field); otherwise a lambda can be collected before it fires
         * and is silently skipped.
         */
        public Builder setTaskBeforeListener(Runnable listener) {
            mContent.mTaskBeforeListener = new WeakReference<>(listener);
            return this;
        }

        public Builder setTaskAfterListener(Runnable listener) {
            mContent.mTaskAfterListener = new WeakReference<>(listener);
            return this;
        }

        public Builder setTaskItemBeforeListener(HBGOnOptionListener<DownloadRequest> listener) {
            mContent.mTaskItemBeforeListener = new WeakReference<>(listener);
            return this;
        }

        public Builder setTaskItemProgressListener(OnDownloadFileProgressListener listener) {
            mContent.mTaskItemProgressListener = new WeakReference<>(listener);
            return this;
        }

        public Builder setTaskItemAfterListener(HBGOnOptionListener<DownloadResponse> listener) {
            mContent.mTaskItemAfterListener = new WeakReference<>(listener);
            return this;
        }

        public DownloadFileAsyncTask build() {
            return mContent;
        }
    }

    /**
     * These codes travel in msg.arg1, not msg.what, and select which listener the main Handler
     * calls.
     */
    public final static int STATUS_ITEM_BEFORE = 1001;
    public final static int STATUS_ITEM_PROGRESS = 1002;
    public final static int STATUS_ITEM_AFTER = 1003;

    // ------------------------------------------------------------------------------------- private vars

    private final List<DownloadRequest> mRequestList;

    private WeakReference<Runnable> mTaskBeforeListener;
    private WeakReference<Runnable> mTaskAfterListener;

    private WeakReference<HBGOnOptionListener<DownloadRequest>> mTaskItemBeforeListener;
    private WeakReference<OnDownloadFileProgressListener> mTaskItemProgressListener;
    private WeakReference<HBGOnOptionListener<DownloadResponse>> mTaskItemAfterListener;

    /**
     * Bound to the main looper, so every item callback runs on the UI thread whatever thread sends
     * the message; a collected listener makes its case return early, and an unknown arg1 falls
     * through to super.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case STATUS_ITEM_BEFORE: {
                    HBGOnOptionListener<DownloadRequest> listener = getTaskItemBeforeListener();
                    if (listener == null) return;
                    listener.onExecute((DownloadRequest) msg.obj, 0);
                    break;
                }
                case STATUS_ITEM_PROGRESS: {
                    DownloadFileAsyncTask.OnDownloadFileProgressListener listener = getTaskItemProgressListener();
                    if (listener == null) return;
                    // Progress messages pack two values as {request, progress}, built in the
                    // lambda passed to download.
                    Object[] objArray = (Object[]) msg.obj;
                    listener.callProgress((DownloadRequest) objArray[0], (DownloadProgress) objArray[1]);
                    break;
                }
                case STATUS_ITEM_AFTER: {
                    HBGOnOptionListener<DownloadResponse> listener = getTaskItemAfterListener();
                    if (listener == null) return;
                    listener.onExecute((DownloadResponse) msg.obj, 0);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @SuppressWarnings("ConstantConditions")
    private final Api mApi = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(new OkHttpClient().newBuilder()
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build())
            .build()
            .create(Api.class);

    // ------------------------------------------------------------------------------------- getter

    private Runnable getTaskBeforeListener() {
        // Same null-safe weak read as getContent: null when no listener was set or it has been
        // collected.
        return mTaskBeforeListener == null ? null : mTaskBeforeListener.get();
    }

    private Runnable getTaskAfterListener() {
        return mTaskAfterListener == null ? null : mTaskAfterListener.get();
    }

    private HBGOnOptionListener<DownloadRequest> getTaskItemBeforeListener() {
        return getContent(mTaskItemBeforeListener);
    }

    private OnDownloadFileProgressListener getTaskItemProgressListener() {
        return getContent(mTaskItemProgressListener);
    }

    private HBGOnOptionListener<DownloadResponse> getTaskItemAfterListener() {
        return getContent(mTaskItemAfterListener);
    }

    // ------------------------------------------------------------------------------------- constructor

    public DownloadFileAsyncTask(List<DownloadRequest> requestList) {
        // Copies the list, so later changes to the caller's list do not affect the loop; a null
        // list throws here.
        mRequestList = new ArrayList<>(requestList);
    }

    // ------------------------------------------------------------------------------------- private methods

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts.
        Runnable listener = getTaskBeforeListener();
        if (listener != null)
            listener.run();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Items run strictly one at a time; cancellation is checked only between items, so a
        // download in progress runs to its end, and null entries are skipped without sending any
        // message.
        for (DownloadRequest request : mRequestList) {
            if (isCancelled()) break;
            if (request == null) continue;
            {
                Message msg = new Message();
                msg.arg1 = STATUS_ITEM_BEFORE;
                msg.obj = request;
                mMainHandler.sendMessage(msg);
            }
            // This callback runs on the worker thread, once per chunk read, and turns each
            // progress into its own message for the main thread.
            DownloadResponse response = download(request, (downloadRequest, progress) -> {
                Message msg = new Message();
                msg.arg1 = STATUS_ITEM_PROGRESS;
                msg.obj = new Object[]{downloadRequest, progress};
                mMainHandler.sendMessage(msg);
            });
            {
                Message msg = new Message();
                msg.arg1 = STATUS_ITEM_AFTER;
                msg.obj = response;
                mMainHandler.sendMessage(msg);
            }
        }
        // Posted rather than called directly, so it runs after every item message already queued
        // on the same looper; it is also posted when the loop stopped because of cancellation.
        mMainHandler.post(() -> {
            Runnable listener = getTaskAfterListener();
            if (listener != null)
                listener.run();
        });
        return null;
    }

    private DownloadResponse download(DownloadRequest request,
                                      OnDownloadFileProgressListener progressListener) {
        // Starts as a failure; only the end of a completed copy sets success.
        DownloadResponse response = new DownloadResponse();
        response.setRequest(request);
        response.setSuccess(false);
        response.setException(null);
        Response<ResponseBody> filesResponse;
        ResponseBody filesBody;
        try {
            // Runs synchronously on the worker thread; a non-2xx status or an empty body returns
            // early with a RuntimeException, and any throwable from building or running the call
            // is stored instead of thrown.
            filesResponse = mApi.callDownloadFile(request.getUrl()).execute();
            if (!filesResponse.isSuccessful()) {
                response.setException(new RuntimeException("downloadFile connect failed"));
                return response;
            }
            filesBody = filesResponse.body();
            if (filesBody == null) {
                response.setException(new RuntimeException("downloadFile connect body is null"));
                return response;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            response.setException(throwable);
            return response;
        }

        // FileOutputStream truncates an existing file. If writing fails, the partial file is
        // deleted.
        File file = new File(request.getFilePath());
        // try-with-resources closes both streams even when a write fails, before the catch deletes
        // the file.
        try (InputStream inputStream = filesBody.byteStream();
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024 * 4];
            int len;
            // OkHttp reports -1 when the length is unknown, which DownloadProgress then clamps to
            // 1.
            long allsize = filesBody.contentLength();
            long count = 0;
            // Each chunk is written before progress is reported with the running total: a
            // 10000-byte body read as 4096, 4096 and 1808 reports 4096, 8192 and 10000 of 10000.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                count += len;
                if (progressListener != null)
                    progressListener.callProgress(request, new DownloadProgress(count, allsize));
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            response.setException(e);
            return response;
        }
        // Reached only when the copy finished and the streams closed without an IOException.
        response.setSuccess(true);
        return response;
    }

    /**
     * Reads a weak reference, returning null both for an unset field and for a collected target.
     */
    private <T> T getContent(WeakReference<T> t) {
        return t == null ? null : t.get();
    }
}
