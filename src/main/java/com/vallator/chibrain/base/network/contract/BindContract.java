/*
 * Ties BindAPI to a View with a success and a failed callback for each of its three calls; the
 * abstract Presenter implements none of them, so a concrete subclass must.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.network.api.BindAPI;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

import java.util.List;

public interface BindContract {

    interface View extends IBaseView {

        void getComListSuccess(List companyList);

        void getComListFailed(String msg);

        void bindCompanySuccess(String entity);

        void bindCompanyFailed(String msg);

        /**
         * Same signatures as CodeContract.View's pair, so one view class can implement both.
         */
        void getCodeSuccess(CodeResp codeResp);

        void getCodeFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<BindContract.View> implements BindAPI {
        
    }

}
