/*
 * Ties CheckAPI to a View with success and failed callbacks for both checks; the abstract
 * Presenter, typed to that View, leaves both calls to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.CheckAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface CheckContract {

    interface View extends IBaseView {

        void checkRegisterSuccess(String msg);

        void checkRegisterFailed(String msg);

        void checkCompanyRegisterSuccess(String msg);

        void checkCompanyRegisterFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<CheckContract.View> implements CheckAPI {



    }

}
