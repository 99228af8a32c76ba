/*
 * Empty marker interface; it declares no methods.
 */
package com.vallator.common.com_router.api;

public interface IRouter {
}
