/*
 * Ties NewsHeadAPI to a View that gets a list or a failure message; the abstract Presenter leaves
 * getNewsHeadList to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.NewsHeadAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

import java.util.List;

public interface NewsHeadContract {

    interface View extends IBaseView {

        /**
         * Raw List, so callers cast its elements themselves.
         */
        void getNewsHeadListSuccess(List newsHeadEntityList);

        void getNewsHeadListFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements NewsHeadAPI {



    }

}
