/*
 * Shows a form whose upload button checks the typed ID into a result label, and whose image, when
 * tapped, is replaced by a bitmap loaded in the background.
 */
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
     * These views are package-private so the click listeners and the load task can reach them
     * directly.
     */
    HBGEditText mEdit;
    ImageView mImageView;
    HBGTextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_selfreport_detail);
        mEdit = findViewById(R.id.edit_note);
        mImageView = findViewById(R.id.image_icon);
        mResult = findViewById(R.id.text_disease_personal);
        mDone = findViewById(R.id.button_upload);
        // The listeners are attached only after findViewById has filled the fields they use.
        mDone.setOnClickListener(new VerifyClickListener(this));
        mImageView.setOnClickListener(new ImageClickListener(this));
    }
}
