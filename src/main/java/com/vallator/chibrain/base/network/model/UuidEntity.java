/*
 * Carries a single uuid string.
 */
package com.vallator.chibrain.base.network.model;

public class UuidEntity {

    public String uuid;
}
