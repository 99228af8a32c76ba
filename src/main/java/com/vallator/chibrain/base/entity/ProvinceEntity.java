/*
 * Serializable record with an id, a name and a codeP string.
 */
package com.vallator.chibrain.base.entity;

import java.io.Serializable;

public class ProvinceEntity implements Serializable {
    public String codeP;
    public String id;
    public String name;
}
