// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** XPopupCallback with empty methods; override the ones needed. */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
