/*
 * Cancellation contract for requests, sharing one static map of tasks keyed by command string.
 */
package com.galretix.business.net;

import java.util.HashMap;
import java.util.Map;

public interface IRequestTask {
    public static Map<String, RequestTask> requestTasks = new HashMap<String, RequestTask>();

    // 取消所有请求
    void cancelAllRequest();

    // 取消指定请求
    void cancelRequest(String cmd);
}
