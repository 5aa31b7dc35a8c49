// Stand-in for the XPopup library (com.lxj.xpopup), not served here: a bottom sheet built in code
// with an optional title and one row per text; a tap on a row dismisses it and reports the row.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Builds each row in code as a plain centred 16sp TextView, 52 dp high on white, with the title
 * row grey and not tappable, rather than using the library's own list layout; the listener runs
 * only after dismissWith has removed the popup.
 */
public class BottomListPopupView extends BottomPopupView {

    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int rowHeight = XPopupUtils.dp2px(context, 52f);
        if (!TextUtils.isEmpty(title)) {
            list.addView(row(context, title, Color.GRAY), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = row(context, data[i], Color.BLACK);
            row.setOnClickListener(v -> dismissWith(() -> {
                if (listener != null) {
                    listener.onSelect(position, data[position]);
                }
            }));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        container.addView(list);
        return list;
    }

    private static TextView row(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16f);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
