/*
 * Runs a full-screen camera preview that saves each photo as a JPEG in the camera cache directory.
 * It returns the paths of all saved photos to the caller when it finishes. The file creator names
 * each picture, the save listener records the path and reports the outcome on screen, and
 * onResume/onPause open and close the camera. The overridden finish always reports RESULT_OK with
 * the collected list, which may be empty.
 */
package welnovex.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import welranex.bin.HBGBuilderUtils;
import welranex.bin.HBGFileUtils;

import jaldaria.bin.camera.camera2.CameraTextureView;
import jaldaria.listener.HBGOnExecuteListener;

import java.io.File;
import java.util.ArrayList;

import welnovex.data.define.StmProperties;
import welnovex.util.StmUtils;

public class CameraActivity extends Activity
{
    private CameraTextureView mCameraTextureView;
    private ArrayList<String> mSaveFilePathList = new ArrayList<>();

    /**
     * The result arrives in the caller's onActivityResult under "extra_picture_path_list".
     */
    public static void startActivityForResult(Activity _activity, int _requestCode)
    {
        Intent it = new Intent(_activity, CameraActivity.class);
        _activity.startActivityForResult(it, _requestCode);
    }

    private HBGOnExecuteListener<File, Void> mOnFileSave = new HBGOnExecuteListener<File, Void>()
    {
        @Override
        public void onExecute(File _source, Void _input, boolean _status, Throwable _e)
        {
            if (_status)
            {
                // Asks the media scanner to index the saved file, then records it as a file URI.
                HBGFileUtils.scanFile(CameraActivity.this, _source.getAbsolutePath());
                String str = String.format("file://%s", _source.getAbsolutePath());
                mSaveFilePathList.add(str);
                mCameraTextureView.showMessage(String.format("儲存成功 %s", str));
            }
            else
                mCameraTextureView.showMessage("儲存失敗");
        }
    };
    /**
     * Builds the output File for each shot from the current second. The two fields persist between
     * calls to detect repeated seconds.
     */
    private HBGBuilderUtils.AbstractBuilder<File> mFileCreator = new HBGBuilderUtils.AbstractBuilder<File>()
    {
        private String mLastTimeName;
        private int mSameSecondIndex;

        @Override
        public File build()
        {
            StringBuilder filename = new StringBuilder();
            // The name is the current time to the second, shaped as YYYYMMDD_HH_MM_SS. Further photos
            // taken in the same second get a _N suffix so each has its own path.
            String timeName = StmUtils.getTimeStringYMDHMS("%04d%02d%02d_%02d_%02d_%02d", System.currentTimeMillis());
            // For example, three shots within one second are named T.jpg, T_1.jpg and T_2.jpg. A
            // shot in a later second resets the counter to 0.
            if (timeName.equals(mLastTimeName))
                mSameSecondIndex++;
            else
            {
                mLastTimeName = timeName;
                mSameSecondIndex = 0;
            }
            filename.append(timeName);
            if (mSameSecondIndex > 0)
                filename.append('_').append(mSameSecondIndex);
            filename.append(".jpg");
            String cachePath = StmProperties.APP_CONFIG.CACHE_CAMERA_DIR;
            String filePath = String.format("%s%s%s", cachePath, File.separator, filename);
            return new File(filePath);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        mCameraTextureView = new CameraTextureView(this);
        mCameraTextureView.setOutputFileCreator(mFileCreator);
        mCameraTextureView.setOnSaveImageListener(mOnFileSave);
        setContentView(mCameraTextureView);

        // The directory is created after the view is set up but before onResume opens the camera,
        // so it exists before any photo is saved. The mkdirs result is ignored.
        File cacheFolder = new File(StmProperties.APP_CONFIG.CACHE_CAMERA_DIR);
        cacheFolder.mkdirs();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The camera is opened on every resume and released in onPause, so it is held only while
        // the activity is in the foreground.
        mCameraTextureView.openCamera(this);
    }

    @Override
    protected void onPause()
    {
        // The camera is closed before super.onPause so the device is released while the activity
        // is still paused in order.
        mCameraTextureView.closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        Intent result = new Intent();
        // Back navigation also goes through finish, so photos saved before leaving are still
        // returned.
        result.putStringArrayListExtra("extra_picture_path_list", mSaveFilePathList);

        setResult(RESULT_OK, result);
        super.finish();
    }
}
