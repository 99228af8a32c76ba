/*
 * Callback that receives a piece of text.
 */
package com.vallator.mes.mbap.listener;

public interface OnTextListener {
    void onText(String text);
}
