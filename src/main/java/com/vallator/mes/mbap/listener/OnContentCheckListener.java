/*
 * Decides whether content passes a check and supplies a check-info string.
 */
package com.vallator.mes.mbap.listener;

public interface OnContentCheckListener {
    boolean isCheckPass(String content);

    String createCheckInfo();
}
