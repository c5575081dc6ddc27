package com.sollaro.dsm.v.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Nav bar item image. APANavBar resets instanceCount before building its items; each new instance
 * increments it.
 */
public class APACustomImageView extends ImageView {

    public static int instanceCount = 0;

    private boolean close = false;
    private int containerWidth = 0;

    public APACustomImageView(Context context) {
        super(context);
        instanceCount++;
    }

    public APACustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        instanceCount++;
    }

    public APACustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        instanceCount++;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    /**
     * The width of the nav bar the item is laid out in.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }
}
