// Stand-in for the BackgroundLibrary's BLTextView (com.noober.background.view): a plain text view.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView; its background comes from the layout's android:background. */
public class BLTextView extends AppCompatTextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
