/*
 * Base callback with two empty success overloads and two empty failure overloads. A subclass
 * overrides only the forms it wants, and the rest do nothing.
 */
package com.galretix.business.net;

/**
 * 请求回调基类：每种回调形式都是空实现，RequestTaskManager 会逐一调用，子类重写哪一种就收到哪一种。
 */
public class RequestHandler implements IRequestHandler {

    @Override
    public void onSuccess(Object call, String result) {
    }

    @Override
    public void onSuccess(Object call, String result, String cmd) {
    }

    @Override
    public void onFailure(Object call) {
    }

    @Override
    public void onFailure(Object call, String cmd) {
    }
}
