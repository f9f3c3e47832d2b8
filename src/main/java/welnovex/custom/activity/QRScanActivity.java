/*
 * Shows a full-screen barcode scanner that accepts QR, Code 39 and Code 128 codes. It returns the
 * first decoded text to the caller and then closes. Decoding runs only between onResume and
 * onPause. The receive listener stops decoding before it finishes the activity.
 */
package welnovex.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.qrcode.QRCodeReader;

import lorsalin.bin.HBGBarcodeScanView;
import lorsalin.listener.HBGOnBarcodeReceiveListener;

public class QRScanActivity extends Activity
{
    private HBGBarcodeScanView mScanView;

    /**
     * Launches for a result, so the caller's onActivityResult receives the scanned text.
     */
    public static void startActivityForResult(Activity _activity, int _requestCode)
    {
        Intent it = new Intent(_activity, QRScanActivity.class);

        _activity.startActivityForResult(it, _requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        mScanView = new HBGBarcodeScanView(this);
        // Only these three formats are added. Other symbologies are not decoded.
        mScanView.addReader(new QRCodeReader());
        mScanView.addReader(new Code39Reader());
        mScanView.addReader(new Code128Reader());
        mScanView.setOnBarcodeReceiveListener(new HBGOnBarcodeReceiveListener()
        {
            @Override
            public boolean onReceive(Result _result)
            {
                // Decoding stops first so no second result arrives while the activity is closing.
                mScanView.stopDecode();
                Intent result = new Intent();
                // The decoded text goes back under "extra_text" with RESULT_OK. Leaving without a
                // scan sets no result here.
                result.putExtra("extra_text", _result.getText());

                setResult(RESULT_OK, result);
                finish();
                return true;
            }
        });
        setContentView(mScanView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Decoding restarts each time the activity returns to the foreground.
        mScanView.startDecode();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mScanView.stopDecode();
    }
}
