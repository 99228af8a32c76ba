/*
 * Ties HomeAPI to a View that gets a HomeEntity or a failure message; the abstract Presenter
 * leaves getHomeView to a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.HomeAPI;
import com.vallator.chibrain.base.network.model.HomeEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface HomeContract {

    interface View extends IBaseView {

        void getHomeViewSuccess(HomeEntity homeViewEntity);

        void getHomeViewFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements HomeAPI {



    }

}
