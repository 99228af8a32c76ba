/*
 * Ties ChangePassWordAPI to a View that gets one success and one failed callback per call, for
 * code request, code check and new-password submit; the abstract Presenter leaves all three to a
 * subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.ChangePassWordAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface ChangePassWordContract {

    interface View extends IBaseView {

        void getChangePassWordCodeSuccess(CodeResp codeResp);

        void getChangePassWordCodeFailed(String msg);

        /**
         * Success passes a plain String rather than a parsed object.
         */
        void checkChangePassWordCodeSuccess(String entity);

        void checkChangePassWordCodeFailed(String msg);

        void submitChangeNewPassWordSuccess(String entity);

        void submitChangeNewPassWordFailed(String msg);
    }

    abstract class Presenter extends BasePresenter<ChangePassWordContract.View> implements ChangePassWordAPI {

    }

}
