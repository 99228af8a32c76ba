/*
 * Ties DealAPI to a View with success and failed callbacks for the list and submit calls; the
 * abstract Presenter, typed to that View, leaves both to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.DealEntity;
import com.vallator.chibrain.base.network.api.DealAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface DealContract {

    interface View extends IBaseView {

        void getDealListSuccess(DealEntity dealEntity);

        void getDealListFailed(String msg);

        void companySubmitSuccess(String entity);

        void companySubmitFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<DealContract.View> implements DealAPI {



    }

}
