/*
 * A checkbox row for one disease option. Its label comes from the option's name through loadData,
 * and its checked state is read and written separately through isChecked and setChecked.
 */
package welnovex.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jaldaria.bin.button.HBGCheckButton;

import xpert.stm.R;

import welnovex.custom.impl.StmLoadDataViewHolderImpl;
import welnovex.data.option.DiseaseOption;

public class DiseaseCheckboxItemView extends FrameLayout implements StmLoadDataViewHolderImpl<DiseaseOption> {
    private HBGCheckButton mCheckButton;

    public DiseaseCheckboxItemView(@NonNull Context context) {
        this(context, null);
    }

    public DiseaseCheckboxItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiseaseCheckboxItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the row layout directly into this frame, so the view itself is the row returned
        // by getContentView.
        View.inflate(context, R.layout.item_disease_checkbox, this);

        mCheckButton = findViewById(R.id.button);
    }

    public boolean isChecked() {
        return mCheckButton.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckButton.setChecked(checked);
    }

    @Override
    public void loadData(DiseaseOption data) {
        // Sets only the label, which leaves the checked state unchanged. The caller restores it
        // with setChecked.
        mCheckButton.setText(data.getName());
    }

    @Override
    public View getContentView() {
        return this;
    }
}
