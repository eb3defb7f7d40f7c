// Stand-in for the BlurView library (eightbitlab.com.blurview); a plain container, it blurs nothing.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that takes the blur settings and draws its children over its own background; the
 * blur of the views behind it is a renderer feature this stand-in leaves out.
 */
public class BlurView extends FrameLayout {

    private ViewGroup blurRoot;
    private Drawable frameClearDrawable;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Names the view whose content would be blurred; returns the settings facade. */
    public BlurView setupWith(ViewGroup rootView) {
        blurRoot = rootView;
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClearDrawable = drawable;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }
}
