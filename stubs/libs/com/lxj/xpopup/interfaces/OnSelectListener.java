// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup.interfaces).
package com.lxj.xpopup.interfaces;

/** A list item was picked: its position and text. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
