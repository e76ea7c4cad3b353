package com.galretix.business.camera.zxing;

/**
 * Records where a scan request came from, with NONE when it does not matter.
 */
public enum IntentSource {

	/** 扫描自己的Intent App扫描 */
	NATIVE_APP_INTENT,
	
	/** 产品搜索条形码只是一个http结果链接 */
	PRODUCT_SEARCH_LINK,
	
	/** ZXING URL是负载 */
	ZXING_LINK,
	
	/** 来源不重要 */
	NONE
	
}
