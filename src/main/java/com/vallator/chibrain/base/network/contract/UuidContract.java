/*
 * Ties UuidAPI to a View that gets a StatusCodeEntity or a failure message; the abstract
 * Presenter, typed to that View, leaves submitUuid to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.network.api.UuidAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface UuidContract {

    interface View extends IBaseView {

        void submitUuidSuccess(StatusCodeEntity statusCodeEntity);

        void submitUuidFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<UuidContract.View> implements UuidAPI {

    }

}
