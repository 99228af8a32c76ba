/*
 * Declares four void message calls: list, count, mark all read by type, and read one by id and
 * type.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.MessageBody;

public interface MessageAPI {

    void getMessageList(MessageBody messageBody);

    void getMessageCount();

    void updateAllRead(String type);

    void readOneMessage(String id, String type);

}
