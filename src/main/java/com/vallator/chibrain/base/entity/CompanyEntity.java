/*
 * Serializable holder of a code, value, name, type, remark, dictId and integer order number.
 */
package com.vallator.chibrain.base.entity;

import java.io.Serializable;

public class CompanyEntity implements Serializable {
    public String code;
    public String dictId;
    public String name;
    public int orderNum;
    public String remark;
    public String type;
    public String value;
}
