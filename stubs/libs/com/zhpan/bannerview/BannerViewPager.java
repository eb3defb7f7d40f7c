// Stand-in for the BannerViewPager library's view (com.zhpan.bannerview); only inflated by layouts.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container the splash layout declares for its banner; the app gives it no pages. */
public class BannerViewPager extends FrameLayout {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
