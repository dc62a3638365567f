// Stand-in for XPopup (com.lxj.xpopup): not served here; popups show in a plain android.app.Dialog.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
            CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title; this.content = content; this.cancelText = cancelText; this.confirmText = confirmText;
        this.confirmListener = confirmListener; this.cancelListener = cancelListener; this.isHideCancel = isHideCancel;
    }

    @Override
    protected void initPopupContent() {
        LinearLayout root = new LinearLayout(getContext()), buttons = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        // Here an empty title or content still gets its own TextView, unlike XPopup, which hides
        // the title or content view when that text is empty.
        for (CharSequence text : new CharSequence[] {title, content}) {
            TextView view = new TextView(getContext());
            view.setText(text);
            root.addView(view);
        }
        Button cancel = new Button(getContext()), confirm = new Button(getContext());
        cancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        cancel.setOnClickListener(v -> { dismiss(); if (cancelListener != null) cancelListener.onCancel(); });
        confirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        confirm.setTextColor(XPopup.getPrimaryColor());
        confirm.setOnClickListener(v -> { dismiss(); if (confirmListener != null) confirmListener.onConfirm(); });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        addView(root);
    }
}
