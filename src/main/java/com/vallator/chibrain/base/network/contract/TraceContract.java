/*
 * Ties TraceAPI to a View with success and failed callbacks for the news and app traces; the
 * abstract Presenter leaves both to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.TraceAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface TraceContract {

    interface View extends IBaseView {

        void traceNewSuccess(String entity);

        void traceNewFailed(String msg);

        void traceAPPSuccess(String entity);

        void traceAPPFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<TraceContract.View> implements TraceAPI {



    }

}
