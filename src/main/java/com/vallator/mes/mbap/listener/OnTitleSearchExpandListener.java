/*
 * Callback told whether the title search is now expanded.
 */
package com.vallator.mes.mbap.listener;

public interface OnTitleSearchExpandListener {
    void onTitleSearchExpand(boolean isExpand);
}
