// Stand-in for Umeng share (com.umeng.socialize): not served here, and no WeChat app is on this machine; setWeChatAccount lets a test give the account WeChat would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> weChatAccount;

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public static void setWeChatAccount(Map<String, String> account) { weChatAccount = account == null ? null : new HashMap<>(account); }

    /**
     * Calls back at once, unlike Umeng, which answers after WeChat returns.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (weChatAccount == null) listener.onError(platform, 0, new Throwable("WeChat is not installed"));
        else listener.onComplete(platform, 2, new HashMap<>(weChatAccount));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 1, new HashMap<>());
    }

    public void release() { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
