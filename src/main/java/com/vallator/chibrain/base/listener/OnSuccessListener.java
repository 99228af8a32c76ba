/*
 * Single-method generic callback that receives one result of type T.
 */
package com.vallator.chibrain.base.listener;

public interface OnSuccessListener<T> {
    void onSuccess(T t);
}
