package com.zenvoria.api.query;

// 收货地址
public class AddressDetailsQuery extends Query {
}
