/*
 * Ties CodeAPI to a View receiving a CodeResp on success or a message on failure; the abstract
 * Presenter leaves getCode to a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.CodeAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface CodeContract {

    interface View extends IBaseView {

        void getCodeSuccess(CodeResp codeResp);

        void getCodeFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<CodeContract.View> implements CodeAPI {



    }

}
