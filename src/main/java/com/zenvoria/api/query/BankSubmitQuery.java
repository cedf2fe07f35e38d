/*
 * Holds bank card details to submit, with every value carried as a String that stays null until
 * set.
 */
package com.zenvoria.api.query;

public class BankSubmitQuery extends Query {

    public String realname;
    public String cardNumber;
    public String bankId;
    public String bankBranch;
}
