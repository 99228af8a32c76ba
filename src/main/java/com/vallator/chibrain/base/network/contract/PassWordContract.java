/*
 * Ties PassWordAPI to a View with success and failed callbacks for each of its four calls: company
 * detail, code request, code check and new-password submit; the abstract Presenter leaves all four
 * to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.PassWordAPI;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface PassWordContract {

    interface View extends IBaseView {

        void getCompanyDetailSuccess(CompanyDetailEntity companyDetailEntity);

        void getCompanyDetailFailed(String msg);

        /**
         * Same signatures as CodeContract.View's code callbacks.
         */
        void getPassWordCodeSuccess(CodeResp codeResp);

        void getPassWordCodeFailed(String msg);

        void checkCodeSuccess(String entity);

        void checkCodeFailed(String msg);

        void submitNewPassWordSuccess(String entity);

        void submitNewPassWordFailed(String msg);


    }

    abstract class Presenter extends BasePresenter<PassWordContract.View> implements PassWordAPI {



    }

}
