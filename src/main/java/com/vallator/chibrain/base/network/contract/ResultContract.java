/*
 * Ties ResultAPI to a View that gets a BindResultEntity when fetching and a String when
 * cancelling, with a failed callback for each; the abstract Presenter leaves both calls to a
 * subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.ResultAPI;
import com.vallator.chibrain.base.network.model.BindResultEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface ResultContract {

    interface View extends IBaseView {

        void getBindResultSuccess(BindResultEntity bindResultEntity);

        void getBindResultFailed(String msg);

        void cancelBindSuccess(String entity);

        void cancelBindFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements ResultAPI {



    }

}
