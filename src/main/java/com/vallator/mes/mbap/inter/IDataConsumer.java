/*
 * Receives an entity of type T; the default ignores it.
 */
package com.vallator.mes.mbap.inter;

import com.vallator.common.com_http.BaseEntity;

public interface IDataConsumer<T extends BaseEntity> {
    default void consume(T t) {}
}
