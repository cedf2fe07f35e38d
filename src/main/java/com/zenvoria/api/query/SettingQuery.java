/*
 * Adds nothing, so the request carries only the inherited Query fields.
 */
package com.zenvoria.api.query;

public class SettingQuery extends Query {


}
