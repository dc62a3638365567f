// Stand-in for Umeng share (com.umeng.socialize): not served here, and no WeChat app is on this machine.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId, weixinAppKey, wxFileProvider;

    public static void setWeixin(String appId, String appKey) { weixinAppId = appId; weixinAppKey = appKey; }

    public static void setWXFileProvider(String authority) { wxFileProvider = authority; }
}
