/*
 * Single-method callback that is handed an Android Message.
 */
package com.vallator.common.com_router.event;

import android.os.Message;

public interface Event {
    void call(Message message);
}
