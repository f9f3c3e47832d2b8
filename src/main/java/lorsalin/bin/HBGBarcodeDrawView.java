/*
 * Shows a barcode image that is drawn off the UI thread. Each setBarcode call tags its request
 * with a new number from mRequestCode, clears the image and renders through HBGBarcodeUtil in an
 * AsyncTask. The result is shown only if no newer request was made in the meantime, so a slow
 * earlier render cannot overwrite a later one.
 */
package lorsalin.bin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;

import lorsalin.util.HBGBarcodeUtil;

public class HBGBarcodeDrawView extends ImageView {

    /**
     * Number of the most recent request. onPostExecute compares it with the number stored in each
     * finished request.
     */
    private int mRequestCode = 0;

    public HBGBarcodeDrawView(Context context) {
        this(context, null);
    }

    public HBGBarcodeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarcode(final String text, final BarcodeFormat format, final int width, final int height) {
        // The counter is incremented before the request is built, so the first call uses 1 and
        // each later call uses the next number.
        final CreateRequest request = new CreateRequest(text, format, width, height, ++mRequestCode);
        new CreateBarcodeAsyncTask().execute(request);
    }

    //@ 繪製條碼
    private class CreateBarcodeAsyncTask extends AsyncTask<CreateRequest, Void, CreateResponse> {
        protected void onPreExecute() {
            // Clearing first keeps the view blank while a render is pending, and leaves it blank
            // if the render fails.
            HBGBarcodeDrawView.this.setImageBitmap(null);
        }

        protected CreateResponse doInBackground(CreateRequest... requests) {
            final CreateRequest request = requests[0];
            final String content = request.getContent();
            final BarcodeFormat format = request.getFormat();

            int width = request.getWidth();
            int height = request.getHeight();
            Bitmap bitmap = null;
            Exception exception = null;

            if (width > 0 && height > 0) {
                // A QR code is square, so the larger side is cut down to the smaller one. For
                // example, 300 by 200 renders at 200 by 200. Other formats keep both sizes.
                if (BarcodeFormat.QR_CODE.equals(format)) {
                    if (width > height) {
                        width = height;
                    } else if (height > width) {
                        height = width;
                    }
                }

                try {
                    bitmap = HBGBarcodeUtil.createBarcodeBitmap(content, format, width, height);
                } catch (Exception e) {
                    exception = e;
                }
            } else {
                // A zero or negative size skips rendering, and the response carries no bitmap, so
                // the view stays cleared.
                exception = new RuntimeException("bitmap input width or height <= 0");
            }

            return new CreateResponse(request, bitmap, exception);
        }

        protected void onPostExecute(CreateResponse response) {
            // For example, after calls for requests 1 and then 2, mRequestCode is 2. If request 1
            // finishes last, its bitmap is dropped.
            if (HBGBarcodeDrawView.this.mRequestCode == response.getRequest().getCode()) {
                HBGBarcodeDrawView.this.setImageBitmap(response.getBitmap());
            }
        }
    }

    /**
     * Holds a fixed copy of one setBarcode call's values, so a later call cannot change a render
     * that is already running.
     */
    private class CreateRequest {
        private final String mContent;
        private final BarcodeFormat mFormat;
        private final int mWidth;
        private final int mHeight;
        private final int mCode;

        public CreateRequest(String content, BarcodeFormat format, int width, int height, int code) {
            mContent = content;
            mFormat = format;
            mWidth = width;
            mHeight = height;
            mCode = code;
        }

        public String getContent() {
            return mContent;
        }

        public BarcodeFormat getFormat() {
            return mFormat;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getCode() {
            return mCode;
        }
    }

    private class CreateResponse {
        private final CreateRequest mRequest;
        private final Bitmap mBitmap;
        private final Exception mException;

        public CreateResponse(CreateRequest request, Bitmap bitmap, Exception e) {
            mRequest = request;
            mBitmap = bitmap;
            mException = e;
        }

        public CreateRequest getRequest() {
            return mRequest;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public Exception getException() {
            return mException;
        }
    }
}
