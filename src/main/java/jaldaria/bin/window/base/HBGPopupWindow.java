/*
 * A PopupWindow that is sized to its content by default, touchable and focusable, closes on an
 * outside touch, and uses the library's animation style. Both show calls return without showing
 * when the parent is null or belongs to an Activity that is finishing.
 */
package jaldaria.bin.window.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import liten.hbg_widget.R;

public class HBGPopupWindow extends PopupWindow {

    public HBGPopupWindow() {
        this(null);
    }

    public HBGPopupWindow(View contentView){
        this(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public HBGPopupWindow(View contentView, int width, int height){
        super();

        if(contentView != null) {
            setContentView(contentView);
        }

        setWidth(width);
        setHeight(height);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A BitmapDrawable with no bitmap gives the window a background that draws nothing.
        setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        setAnimationStyle(R.style.JaldaRia_FloaterAnimation);
    }

    /**
     * Any non-Activity context passes; only a null view or a finishing Activity blocks showing.
     */
    private boolean canShow(View parent){
        if(parent != null
                && !(parent.getContext() instanceof Activity && ((Activity) parent.getContext()).isFinishing())){
            return true;
        }

        return false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(!canShow(parent)){
            return;
        }

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if(!canShow(anchor)){
            return;
        }

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
