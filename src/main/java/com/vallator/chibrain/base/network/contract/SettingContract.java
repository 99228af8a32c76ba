/*
 * Ties SettingAPI to a View with success and failed callbacks for loginOut; the abstract Presenter
 * leaves that call to a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.SettingAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface SettingContract {

    interface View extends IBaseView {

        void loginOutSuccess(String entity);

        void loginOutFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<SettingContract.View> implements SettingAPI {



    }

}
