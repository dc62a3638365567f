// Stand-in for XPopup (com.lxj.xpopup): not served here; popups show in a plain android.app.Dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {
    private static int primaryColor = Color.parseColor("#121212");

    public static void setPrimaryColor(int color) { primaryColor = color; }

    public static int getPrimaryColor() { return primaryColor; }

    public static class Builder {
        private final Context context;
        private boolean backPressed = true, touchOutside = true;

        public Builder(Context context) { this.context = context; }

        public Builder dismissOnBackPressed(Boolean value) { backPressed = value; return this; }

        public Builder dismissOnTouchOutside(Boolean value) { touchOutside = value; return this; }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false, 0);
        }

        // bindLayoutId is not supported: the built-in view is always used.
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                CharSequence confirmBtnText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                boolean isHideCancel, int bindLayoutId) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, title, content, cancelBtnText,
                    confirmBtnText, confirmListener, cancelListener, isHideCancel));
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnBackPressed = backPressed;
            popupView.dismissOnTouchOutside = touchOutside;
            return popupView;
        }

        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            return asCustom(new CenterPopupView(context) {
                @Override
                protected void initPopupContent() {
                    LinearLayout list = new LinearLayout(getContext());
                    list.setOrientation(LinearLayout.VERTICAL);
                    for (int i = -1; i < data.length; i++) {
                        TextView item = new TextView(getContext());
                        item.setText(i < 0 ? title : data[i]);
                        item.setPadding(48, 32, 48, 32);
                        final int position = i;
                        if (i >= 0) item.setOnClickListener(v -> { dismiss(); selectListener.onSelect(position, data[position]); });
                        list.addView(item);
                    }
                    addView(list);
                }
            });
        }
    }
}
