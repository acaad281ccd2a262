package net.pellenix.soundtouch.lib;

/**
 * 变声转换结果回调
 */
public interface ResultListener {
    void onSuccess(String path);

    void onFail(String msg);
}
