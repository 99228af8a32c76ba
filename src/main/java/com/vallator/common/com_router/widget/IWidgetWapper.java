/*
 * Empty marker interface that declares no methods.
 */
package com.vallator.common.com_router.widget;

public interface IWidgetWapper {
}
