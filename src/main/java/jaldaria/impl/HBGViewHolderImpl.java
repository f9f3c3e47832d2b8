/*
 * Exposes the content View of an object that holds one.
 */
package jaldaria.impl;

import android.view.View;

public interface HBGViewHolderImpl {

    /**
     * 获取内容的View
     * @return
     */
    public View getContentView();
}
