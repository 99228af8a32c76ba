/*
 * Retrofit service interface that Api instantiates; it declares no endpoints.
 */
package com.vallator.mes.mbap.network;

public interface ApiService {
}
