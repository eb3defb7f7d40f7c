// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Popup placed at {@link PopupInfo#atView}: below it, left edges aligned; right edges aligned
 * when it would run off the right side, and above it when there is no room below.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected LayoutParams contentLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null || !anchor.isAttachedToWindow()) return;
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(self);
        int ax = at[0] - self[0];
        int ay = at[1] - self[1];
        View box = getPopupContentView();
        int w = box.getMeasuredWidth();
        int h = box.getMeasuredHeight();
        int x = ax + w <= getWidth() ? ax : ax + anchor.getWidth() - w;
        x = Math.max(0, Math.min(x, getWidth() - w));
        int y = ay + anchor.getHeight();
        if (y + h > getHeight() && ay - h >= 0) y = ay - h;
        box.layout(x, y, x + w, y + h);
    }
}
