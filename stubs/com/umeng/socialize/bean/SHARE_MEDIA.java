// Stand-in for Umeng share (com.umeng.socialize): not served here, and no WeChat app is on this machine.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN }
