/*
 * Contract with one no-argument init method and nothing else.
 */
package com.vallator.common.com_router.api;

public interface IProvider {

    void init();
}
