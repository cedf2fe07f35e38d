/*
 * Holds the fields used to send or edit a red packet, with the inherited action field set to 1 or
 * 2. It declares its own transferWay and does not extend PayQuery.
 */
package com.zenvoria.api.query;

public class RedPacketSubmitQuery extends Query {

    //执行动作：1-发出红包，2-编辑红包
    public static final int ACTION_SEND = 1;
    public static final int ACTION_EDIT = 2;

    /**
     * 支付方式
     */
    public int transferWay;
    public int type;
    public String id;
    /**
     * The price, quantity, total and deadline are Strings, so this class neither parses them nor
     * checks their ranges.
     */
    public String price;
    public String quantity;
    public String total;
    public String title;
    public String imagePath;
    public String industryId;
    public String regionId;
    public String link;
    public String deadline;
    public String payPassword;

}
