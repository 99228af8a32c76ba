/*
 * Ties LoginAPI to a View with success and failed callbacks for login and user info; the abstract
 * Presenter leaves both calls to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.LoginAPI;
import com.vallator.chibrain.base.network.model.LoginResp;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface LoginContract {

    interface View extends IBaseView {

        void loginSuccess(LoginResp loginResp);

        void loginFailed(String msg);

        /**
         * Same signature as in UserInfoContract.View, so one view class can implement both.
         */
        void getUserInfoSuccess(MyEntity userInfoEntity);

        void getUserInfoFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements LoginAPI {



    }

}
