/*
 * Ties VersionAPI to a View that gets a VersionEntity or a failure message; the abstract
 * Presenter, typed to that View, leaves getVersionDetail to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.network.api.VersionAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface VersionContract {

    interface View extends IBaseView{

        void getVersionDetailSuccess(VersionEntity versionEntity);

        void getVersionDetailFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<VersionContract.View> implements VersionAPI {



    }

}
