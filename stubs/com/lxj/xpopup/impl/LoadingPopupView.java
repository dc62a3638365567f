// Stand-in for XPopup (com.lxj.xpopup): not served here; popups show in a plain android.app.Dialog.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) { super(context); this.title = title; }

    @Override
    protected void initPopupContent() {
        LinearLayout root = new LinearLayout(getContext());
        root.setPadding(48, 48, 48, 48);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        root.addView(new ProgressBar(getContext()));
        root.addView(titleView);
        addView(root);
    }
}
