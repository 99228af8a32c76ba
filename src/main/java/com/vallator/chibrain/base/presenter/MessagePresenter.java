/*
 * Loads the message list and the unread count, marks messages read by type, and opens a single
 * message, forwarding each server reply to the view. Each method starts one request from
 * BrainHttpClient and keeps its subscription in mCompositeSubscription. A reply with ok set goes
 * to the view's success callback with its data, and any other reply goes to the failure callback
 * with its message. A network error is replaced by a fresh BaseResponse, so the stream ends
 * normally and the ok check picks the callback. readOneMessage is the only method that joins two
 * requests and switches to the main thread before calling the view.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.MessageContract;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.base.network.model.MessageDetailEntity;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.chibrain.base.network.modelq.MessageBody;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public class MessagePresenter extends MessageContract.Presenter {

    @Override
    public void getMessageList(MessageBody body) {
        // On error, the new BaseResponse holds nothing from the server, so the branch below
        // follows the ok value that object starts with, and its unset message goes to
        // getMessageListFailed.
        mCompositeSubscription.add(BrainHttpClient.getMessageList(body).onErrorReturn(throwable -> new BaseResponse<MessageEntity>())
                .subscribe(messageListEntityBaseResponse -> {
                    if (messageListEntityBaseResponse.ok) {
                        getView().getMessageListSuccess(messageListEntityBaseResponse.data);
                    } else {
                        getView().getMessageListFailed(messageListEntityBaseResponse.message);
                    }
                }));

    }

    @Override
    public void getMessageCount() {
        mCompositeSubscription.add(BrainHttpClient.getMessageCount().onErrorReturn(throwable -> new BaseResponse<MessageCountEntity>())
                .subscribe(messageCountEntityBaseResponse -> {
                    if (messageCountEntityBaseResponse.ok) {
                        getView().getMessageCountSuccess(messageCountEntityBaseResponse.data);
                    } else {
                        getView().getMessageCountFailed(messageCountEntityBaseResponse.message);
                    }
                }));
    }

    @Override
    public void updateAllRead(String notifyType) {
        // notifyType is passed to readAllMessage unchanged, and the reply's data string reaches
        // the view as is.
        mCompositeSubscription.add(BrainHttpClient.readAllMessage(notifyType).onErrorReturn(throwable -> new BaseResponse<String>())
                .subscribe(allReadEntityBaseResponse -> {
                    if (allReadEntityBaseResponse.ok) {
                        getView().updateAllReadSuccess(allReadEntityBaseResponse.data);
                    } else {
                        getView().updateAllReadFailed(allReadEntityBaseResponse.message);
                    }
                }));
    }

    @Override
    public void readOneMessage(String id, String notifyType) {
        // zip waits for one reply from each request, the mark-as-read call and the detail fetch,
        // and emits once both have answered; an error from either one ends the pair.
        mCompositeSubscription.add(Flowable.zip(BrainHttpClient.readOneMessage(id), BrainHttpClient.getMessageDetail(id, notifyType),
                new BiFunction<BaseResponse<String>, BaseResponse<MessageDetailEntity>, MessageDetailEntity>() {
                    @Override
                    public MessageDetailEntity apply(BaseResponse<String> stringBaseResponse, BaseResponse<MessageDetailEntity> messageDetailEntityBaseResponse) throws Exception {
                        // Only the detail is kept and the read reply is never checked, so the
                        // detail is still shown when marking it read fails.
                        return messageDetailEntityBaseResponse.data;
                    }
                }).onErrorReturn(new Function<Throwable, MessageDetailEntity>() {
            @Override
            public MessageDetailEntity apply(Throwable throwable) {
                // RxJava 2 does not accept null as an item, so returning null here, or a null data
                // above, ends the stream in an error that readOneMessageFailed receives.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                messageDetailEntity -> getView().readOneMessageSuccess(messageDetailEntity),
                throwable -> getView().readOneMessageFailed(throwable.getMessage())
        ));
    }
}
