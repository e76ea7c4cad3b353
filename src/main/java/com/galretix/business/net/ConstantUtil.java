/*
 * Holds shared network constants: hexadecimal result codes for success and for each failure kind,
 * plus two static URL strings.
 */
package com.galretix.business.net;

public class ConstantUtil {
    /**
     * 请求成功
     */
    public static final int SUCCESS = 0x200;

    /** 请求失败 */
    public static class REQUEST_FAILTURECODE {
        // 未连接
        public static final int NETWORK_CONNT_FAIL = 0x400;
        // 网络连接超时
        public static final int NETWORK_CONNT_TIMEOUT = 0x401;
        // 请求包参数错误
        public static final int DATA_ERROR = 0x402;
        // 重新连接
        public static final int CONNECTED_REFRUSH = 0x403;
        //获取本地json数据
        public static final int GET_LOCAL_DATA = 0x405;
    }
    /**
     * Neither URL field is final and both start as null, so code that reads them must run after
     * something assigns them.
     */
    public static  String URL;

    public static String BASE_URL;
}
