/*
 * Ties WebLoginAPI to a View that gets a StatusCodeEntity or a failure message, as
 * UuidContract.View does; the abstract Presenter leaves getWebLoginResult to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.network.api.WebLoginAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface WebLoginContract {

    interface View extends IBaseView {

        void getWebLoginResultSuccess(StatusCodeEntity statusCodeEntity);

        void getWebLoginResultFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<WebLoginContract.View> implements WebLoginAPI {



    }

}
