/*
 * Empty Serializable base type; subclasses inherit Serializable and add their own fields.
 */
package com.vallator.common.com_http;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
