package com.galretix.business.callback;

/**
 * 异步请求回调接口
 *
 */
public interface AsyncRequestCallback {

	/**
	 * 接口：请求结果回调
	 */
	public void requestResult(int requestId, String response);
}
