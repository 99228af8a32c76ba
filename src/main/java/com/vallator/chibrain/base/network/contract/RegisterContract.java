/*
 * Ties RegisterAPI to a View with success and failed callbacks for user and company registration;
 * the abstract Presenter leaves both calls to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.RegisterAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface RegisterContract {

    interface View extends IBaseView {

        void registerUserSuccess(String entity);

        void registerUserFailed(String msg);

        void registerComSuccess(String entity);

        void registerComFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<RegisterContract.View> implements RegisterAPI {



    }

}
