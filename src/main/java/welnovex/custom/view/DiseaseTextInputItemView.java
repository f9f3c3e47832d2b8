/*
 * A horizontal row with a label and a text field for one disease option. The label can come from
 * the XML attribute at index 0 of DiseaseTextInputItemView, or from loadData, which also fills the
 * field with the option's other value. getText returns the field contents with spaces trimmed from
 * both ends.
 */
package welnovex.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jaldaria.bin.text.HBGEditText;
import jaldaria.bin.text.HBGTextView;

import xpert.stm.R;

import welnovex.custom.impl.StmLoadDataViewHolderImpl;
import welnovex.data.option.DiseaseOption;

public class DiseaseTextInputItemView extends LinearLayout implements StmLoadDataViewHolderImpl<DiseaseOption> {
    private HBGTextView mNameView;
    private HBGEditText mEditView;

    public DiseaseTextInputItemView(@NonNull Context context) {
        this(context, null);
    }

    public DiseaseTextInputItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiseaseTextInputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.item_disease_textinput, this);
        setOrientation(HORIZONTAL);

        mNameView = findViewById(R.id.text_name);
        mEditView = findViewById(R.id.edit_text);

        // Reads the label from the layout attributes. The TypedArray is recycled right after its
        // single value is used, and leaving it out would leak the pooled array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DiseaseTextInputItemView,
                defStyleAttr, 0);

        mNameView.setText(array.getText(0));

        array.recycle();
    }

    /**
     * A field holding only spaces comes back as an empty string.
     */
    public String getText() {
        return mEditView.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        mEditView.setText(text);
    }

    @Override
    public void loadData(DiseaseOption data) {
        // Replaces any label taken from the XML attribute with the option's name.
        mNameView.setText(data.getName());
        mEditView.setText(data.getOther());
    }

    @Override
    public View getContentView() {
        return this;
    }
}
