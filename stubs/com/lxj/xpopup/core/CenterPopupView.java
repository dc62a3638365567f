// Stand-in for XPopup (com.lxj.xpopup): not served here; popups show in a plain android.app.Dialog.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    protected int getImplLayoutId() { return 0; }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }
}
