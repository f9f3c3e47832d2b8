/*
 * Starts a new background image load on each tap; the task reaches the activity through this
 * listener.
 */
package alsaro.feature.empty;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final EActivity activity;

    ImageClickListener(EActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ImageLoadTask(this).execute();
    }
}
