package com.zenvoria.api.query;

//不需要提交参数
public class BankDetailsQuery extends Query {

}
