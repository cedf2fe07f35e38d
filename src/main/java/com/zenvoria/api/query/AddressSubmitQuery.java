/*
 * Query for submitting a delivery address, carrying the mobile number, consignee name, region id
 * and street text as public fields.
 */
package com.zenvoria.api.query;

// 提交收货地址
public class AddressSubmitQuery extends Query {
	
	/*
	 * query {
	 *   mobile:手机
	 *   consignee:真实姓名
	 *   regionId:地址Id
	 *   street:您点的地址下面街道
	 * }
	 * */
     
    public String mobile;
    
    public String consignee;
    
    public String regionId;
    
    public String street;
}
