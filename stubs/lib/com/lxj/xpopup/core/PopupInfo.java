// Stand-in for the XPopup library (com.lxj.xpopup), not served here: the options one popup is
// shown with (set through XPopup.Builder or by the popup itself).
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {

    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean enableDrag = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public boolean isViewMode = false;
    public boolean isMoveUpToKeyboard = true;
    public boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    public int offsetY = 0;
    public int popupHeight = 0;
    public int maxHeight = 0;
    public XPopupCallback xPopupCallback;
}
