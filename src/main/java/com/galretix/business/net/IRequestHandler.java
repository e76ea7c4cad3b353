/*
 * Callback contract for request results: success passes the raw result string, failure passes only
 * the call, and the overloads add the command key.
 */
package com.galretix.business.net;

public interface IRequestHandler {
    // 成功回调
    void onSuccess(Object call, String result);

    void onSuccess(Object call, String result, String cmd);

    void onFailure(Object call);

    void onFailure(Object call,String cmd);
    
}
