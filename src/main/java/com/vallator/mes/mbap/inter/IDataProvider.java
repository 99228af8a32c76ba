/*
 * Supplies an entity of type T; the default returns null.
 */
package com.vallator.mes.mbap.inter;

import com.vallator.common.com_http.BaseEntity;

public interface IDataProvider<T extends BaseEntity> {
    default T provide() {
        return null;
    }
}
