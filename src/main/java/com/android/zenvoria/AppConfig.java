package com.android.zenvoria;

/**
 * 应用配置
 */
public class AppConfig {

    /**
     * 接口地址，以 "/" 结尾。取系统属性 zenvoria.api.url，未设时为本机 8090 端口。
     */
    public static final String apiUrl = System.getProperty("zenvoria.api.url", "http://127.0.0.1:8090/");

    // 用户协议
    public static final String AGREEMENT_URL = ApiUrls.agreementUrl;
}
