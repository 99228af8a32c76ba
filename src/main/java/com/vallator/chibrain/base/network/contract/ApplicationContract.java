/*
 * Pairs ApplicationAPI with a View that receives its outcome; the abstract Presenter, typed to
 * this View, implements nothing, so getApplicationList must come from a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.ApplicationAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

import java.util.List;

public interface ApplicationContract {

    interface View extends IBaseView{

        /**
         * The List is raw, so the compiler does not check its element type and callers must cast.
         */
        void getApplicationListSuccess(List applicationEntityList);

        void getApplicationListFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements ApplicationAPI {



    }

}
