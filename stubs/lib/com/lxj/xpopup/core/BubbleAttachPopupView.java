// Stand-in for the XPopup library (com.lxj.xpopup), not served here: a popup whose layout sits in
// a rounded bubble of the given colour (shown centred; the arrow and shadow sizes are kept only).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only a plain rounded background in the bubble colour and radius is drawn; the shadow colour is
 * stored like the sizes, and no arrow or shadow is drawn, whereas the library draws both around
 * its bubble.
 */
public class BubbleAttachPopupView extends BasePopupView {

    protected PopupContainer bubbleContainer;
    private final GradientDrawable bubble = new GradientDrawable();
    private int arrowWidth;
    private int arrowHeight;
    private int shadowSize;
    private int shadowColor;

    public BubbleAttachPopupView(Context context) {
        super(context);
        bubbleContainer = new PopupContainer(context, this);
        bubbleContainer.setBackground(bubble);
        addView(bubbleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        popupInfo = new PopupInfo();
        popupInfo.hasShadowBg = false;
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return bubbleContainer;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubble.setColor(color);
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubble.setCornerRadius(radius);
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        shadowSize = size;
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }
}
