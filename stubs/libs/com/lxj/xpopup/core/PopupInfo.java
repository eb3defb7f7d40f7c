// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the options set through XPopup.Builder.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Options of one popup. Status-bar, navigation-bar, theme, drag and animation options are kept but not acted on. */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    public boolean autoDismiss = true;
    public boolean autoOpenSoftInput = false;
    public boolean hasNavigationBar = true;
    public boolean hasStatusBarShadow = false;
    public boolean isLightStatusBar = false;
    public boolean isDarkTheme = false;
    public boolean enableDrag = true;
    public int maxWidth;
    public int maxHeight;
    public View atView;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
}
