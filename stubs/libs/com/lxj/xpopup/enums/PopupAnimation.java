// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup.enums); the values the app names.
package com.lxj.xpopup.enums;

/** Show/dismiss animation of a popup; kept in PopupInfo, the stand-in shows popups without animating. */
public enum PopupAnimation {
    ScaleAlphaFromRightBottom,
    ScrollAlphaFromRight
}
