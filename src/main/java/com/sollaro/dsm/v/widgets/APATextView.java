package com.sollaro.dsm.v.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView used in layouts, e.g. as the More screen's version footer.
 */
public class APATextView extends TextView {

    public APATextView(Context context) {
        super(context);
    }

    public APATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APATextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
