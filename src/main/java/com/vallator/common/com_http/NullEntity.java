/*
 * Adds no members to BaseEntity; a subtype with no fields of its own.
 */
package com.vallator.common.com_http;

public class NullEntity extends BaseEntity{

}
