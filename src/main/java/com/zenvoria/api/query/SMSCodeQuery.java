/*
 * Holds a mobile number, an int message type that defaults to 0, and an optional code.
 */
package com.zenvoria.api.query;

public class SMSCodeQuery extends Query {

    /**
     * 信息类型
     */
    public int type;

    public String mobile;
    
    //验证码
    public String code;

}
