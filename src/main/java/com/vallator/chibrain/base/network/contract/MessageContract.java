/*
 * Ties MessageAPI to a View with a success and a failed callback for each of its four calls; the
 * abstract Presenter, typed to that View, leaves all four to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.MessageAPI;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.base.network.model.MessageDetailEntity;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface MessageContract {

    interface View extends IBaseView{

        void getMessageListSuccess(MessageEntity messageEntity);

        void getMessageListFailed(String msg);

        void getMessageCountSuccess(MessageCountEntity messageCountEntity);

        void getMessageCountFailed(String msg);

        /**
         * Marking all read reports only a String, while reading one message delivers a
         * MessageDetailEntity.
         */
        void updateAllReadSuccess(String entity);

        void updateAllReadFailed(String msg);

        void readOneMessageSuccess(MessageDetailEntity messageDetailEntity);

        void readOneMessageFailed(String msg);
    }

    abstract class Presenter extends BasePresenter<View> implements MessageAPI {



    }

}
