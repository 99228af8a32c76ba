package com.vallator.chibrain.base.listener;

/**
 * Told when a page's link was shared from the share dialog (copied, as no share service is built in).
 */
public interface ShareListener {
    void onResult(String url);
}
