package com.zenvoria.api.query;

// 用户登录
public class UserLoginQuery extends Query {
    
	/*
	 * query {
	 *   mobile:手机号
	 *   password:密码
	 * }
	 * */
     
    public String mobile;
    
    public String password;
}
