/*
 * Describes one dictionary entry with id, name, code, type, value, remark and an order number.
 */
package com.vallator.chibrain.base.network.model;

public class NewsHeadEntity {

    public int orderNum;
    public String dictId;
    public String remark;
    public String name;
    public String code;
    public String type;
    public String value;
}
