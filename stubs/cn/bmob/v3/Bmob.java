// Stand-in for the Bmob SDK (cn.bmob.v3): not served here and its cloud is out of reach; users are kept in memory.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    /**
     * Empty here; the SDK stores the key.
     */
    public static void initialize(Context context, String appKey) { }
}
