/*
 * Loads a bitmap off the main thread and shows it in the activity's image view once done.
 */
package alsaro.feature.empty;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import welranex.bin.HBGBitmapUtils;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageClickListener clickListener;


    ImageLoadTask(ImageClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    protected Bitmap doInBackground(Void... arguments) {
        // The image address comes from the stm.image.url system property and falls back to the
        // built-in default when that property is unset.
        return HBGBitmapUtils.createBitmap(this.clickListener.activity, System.getProperty("stm.image.url", "http://img.example/A1169/available/61169MAA29822a.jpg"), 1900, 1900);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        this.clickListener.activity.mImageView.setImageBitmap(result);
    }
}
