/*
 * Ties MyAPI to a View that gets a MyDtoEntity or a failure message; the abstract Presenter leaves
 * getMyView to a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.MyAPI;
import com.vallator.chibrain.base.network.model.MyDtoEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface MyContract {

    interface View extends IBaseView{

        void getMyViewSuccess(MyDtoEntity myDtoEntity);

        void getMyViewFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements MyAPI {



    }

}
