// Stand-in for the Bmob SDK (cn.bmob.v3): not served here and its cloud is out of reach; users are kept in memory.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class FetchUserInfoListener<T> {
    public abstract void done(T t, BmobException e);
}
