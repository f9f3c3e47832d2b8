/*
 * Serves as a base activity that adds enter and exit animations, a counted loading dialog, and
 * short toast messages. setLoading keeps a counter, so overlapping operations keep the dialog
 * shown until each one has reported done. The dialog is created lazily on first use and finishes
 * the activity when back is pressed.
 */
package welnovex.custom.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import welranex.bin.HBGStringUtils;

import jaldaria.bin.activity.HBGActivity;
import jaldaria.bin.dialog.loading.HBGLoadingDialog;
import jaldaria.method.HBGCatchTouchMethod;

import xpert.stm.R;

public class StmActivity extends HBGActivity
{
    private HBGLoadingDialog mLoadingDialog;
    /**
     * The count is raised by each setLoading(true) and lowered by each setLoading(false). Callers
     * must pair the calls.
     */
    private int mLoadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same pair of animations is applied on start and again in finish.
        overridePendingTransition(R.anim.activity_start, R.anim.activity_end);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
        // This is applied after super.finish so the pair governs the closing transition.
        overridePendingTransition(R.anim.activity_start, R.anim.activity_end);
    }

    protected HBGLoadingDialog getLoadingDialog()
    {
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new HBGLoadingDialog(this);
            // Pressing back while loading closes the whole activity, not just the dialog.
            mLoadingDialog.addOnBackClickListener(new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                }
            });
        }
        return mLoadingDialog;
    }

    /**
     * For example, two true calls then one false call leave the count at 1, so the dialog stays
     * shown. A second false brings it to 0 and dismisses it.
     */
    public void setLoading(boolean _isLoading)
    {
        View layoutParent = findViewById(R.id.layout_parent);
        mLoadingCount += (_isLoading ? 1 : -1);
        if (mLoadingCount > 0)
            getLoadingDialog().show();
        else
            getLoadingDialog().dismiss();

        // Touches on the parent layout's children are blocked while loading. The instanceof check
        // also skips a missing layout, where findViewById gives null.
        if (layoutParent instanceof HBGCatchTouchMethod)
            ((HBGCatchTouchMethod) layoutParent).setCatchChildTouch(mLoadingCount > 0);
    }

    public void showMessage(CharSequence _message)
    {
        // Null or empty messages are ignored. Longer texts are cut to their first 128 characters.
        if (HBGStringUtils.isEmpty(_message))
            return;
        String msg = _message.toString();
        if (msg.length() > 128)
            msg = msg.substring(0, 128);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps read access to a picked document across restarts, when the provider allows it.
     */
    protected void takePersistableReadPermission(Uri uri)
    {
        try
        {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        catch (SecurityException e)
        {
            // The provider offers no persistable grant; the URI stays readable for this session.
        }
    }

    public StmActivity getActivity()
    {
        return this;
    }
}
