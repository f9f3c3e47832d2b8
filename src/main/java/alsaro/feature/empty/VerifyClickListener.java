/*
 * Checks the text typed into the activity's edit field and writes a verdict, prefixed by that
 * text, into the result label.
 */
package alsaro.feature.empty;

import android.view.View;

import tordevia.util.HBGVerifyUtils;

class VerifyClickListener implements View.OnClickListener {
    final EActivity activity;

    VerifyClickListener(EActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String idString = this.activity.mEdit.getText().toString();

        // The local-ID check runs first, so text that passes both checks gets the local message,
        // and text that fails both gets the rejection message.
        if (HBGVerifyUtils.getIsRocLocalId(idString)) {
            this.activity.mResult.setText(String.format("%s 驗證結果 本國", idString));
        } else if (HBGVerifyUtils.getIsRocOtherId(idString)) {
            this.activity.mResult.setText(String.format("%s 驗證結果 外國", idString));
        } else {
            this.activity.mResult.setText(String.format("%s 驗證結果 不通過", idString));
        }
    }
}
