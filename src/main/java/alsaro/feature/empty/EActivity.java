package alsaro.feature.empty;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import jaldaria.bin.button.HBGButton;
import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

public class EActivity extends Activity {
    private HBGButton mDone;

    /**
     * Package-private so the click listeners in this package can read and update these views
     * directly.
     */
    HBGEditText mEdit;
    ImageView mImageView;
    HBGTextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_selfreport_detail);
    }
}
