/*
 * Holds an enterprise name and a mobile number, with the name field written in snake case unlike
 * the other models.
 */
package com.vallator.chibrain.base.network.model;

public class CompanyDetailEntity {
    public String ent_name;
    public String mobile;
}
