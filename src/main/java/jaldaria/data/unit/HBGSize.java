/*
 * Stores a width and height that are never negative, since both setters clamp negatives to 0, and
 * gives their ratio. Equality is checked against another size or a width-height pair.
 */
package jaldaria.data.unit;

public class HBGSize {
    private int mWidth = 0;
    private int mHeight = 0;

    public HBGSize(){

    }

    /**
     * Goes through set, so negative arguments are clamped here too.
     */
    public HBGSize(int width, int height){
        set(width, height);
    }

    public void set(int width, int height){
        setWidth(width);
        setHeight(height);
    }

    /**
     * A null size leaves the current values unchanged.
     */
    public void set(HBGSize size){
        if(size != null){
            setWidth(size.mWidth);
            setHeight(size.mHeight);
        }
    }

    //////////////////////////////////////////////////////////
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        // A negative value such as -5 is stored as 0.
        mWidth = width < 0
                ? 0
                : width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height < 0
                ? 0
                : height;
    }

    /**
     * Width divided by height, or 0 if either is 0; for 1920x1080 the result is about 1.78.
     */
    public float scale(){
        return mWidth > 0 && mHeight > 0
                ? (float) mWidth / mHeight
                : 0;
    }

    //////////////////////////////////////////////////////////
    public boolean equals(HBGSize size){
        // A null size compares as not equal.
        return size != null
                ? equals(size.getWidth(), size.getHeight())
                : false;
    }

    public boolean equals(int width, int height){
        return mWidth == width && mHeight == height;
    }
}
