/*
 * Ties UserInfoAPI to a View that gets a MyEntity or a failure message, with the same callbacks as
 * LoginContract.View; the abstract Presenter leaves getUserInfo to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.UserInfoAPI;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface UserInfoContract {

    interface View extends IBaseView {

        void getUserInfoSuccess(MyEntity userInfoEntity);

        void getUserInfoFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<UserInfoContract.View> implements UserInfoAPI {



    }

}
