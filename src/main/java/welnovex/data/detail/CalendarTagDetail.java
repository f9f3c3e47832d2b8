/*
 * Holds what is needed to draw one tag: its text, colours, bounds and a prepared StaticLayout,
 * none of which this class computes itself.
 */
package welnovex.data.detail;

import android.graphics.Rect;
import android.text.StaticLayout;

import welranex.bin.HBGStringUtils;

public class CalendarTagDetail{
    private String mText = "";
    /**
     * As Android colour ints, -1 is opaque white and 0 is fully transparent.
     */
    private int mTextColor = -1;
    private int mBackgroundColor = 0;
    private Rect mBounds = new Rect();
    private StaticLayout mStaticLayout;

    public String getText(){
        return mText;
    }

    // 標籤文字最多保留 16 個字元
    public void setText(String str){
        // Empty text is stored as given; longer text is cut, so 20 characters keep the first 16.
        if(HBGStringUtils.isEmpty(str) ||
           (str.length() <= 16)){
            mText = str;
        }else{
            mText = str.substring(0, 16);
        }
    }

    public int getTextColor(){
        return mTextColor;
    }

    public void setTextColor(int color){
        mTextColor = color;
    }

    public int getBackgroundColor(){
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color){
        mBackgroundColor = color;
    }

    /**
     * Returns the internal Rect, which setBounds changes in place, so a held reference sees later
     * bounds.
     */
    public Rect getBounds(){
        return mBounds;
    }

    public void setBounds(int left, int top, int right, int bottom){
        mBounds.set(left, top, right, bottom);
    }

    public StaticLayout getStaticLayout(){
        return mStaticLayout;
    }

    public void setStaticLayout(StaticLayout staticLayout){
        mStaticLayout = staticLayout;
    }
}
