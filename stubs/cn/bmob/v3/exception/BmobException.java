// Stand-in for the Bmob SDK (cn.bmob.v3): not served here and its cloud is out of reach; users are kept in memory.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) { super(message); }
}
