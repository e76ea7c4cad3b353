package com.galretix.business.net;

/**
 * 接口请求回调：成功时收到服务器返回的 data、msg 和请求的 tag；失败时收到 msg、tag 和服务器的 status（错误码）。
 */
public class MyRequestHandler extends RequestHandler {

    public void onFailure(Object msg, String tag, String errorCode) {
    }
}
