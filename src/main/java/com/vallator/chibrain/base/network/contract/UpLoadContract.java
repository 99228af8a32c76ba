/*
 * Ties UpLoadAPI to a View that gets an UploadImageEntity or a failure message; the abstract
 * Presenter, typed to that View, leaves upLoadImage to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.UpLoadAPI;
import com.vallator.chibrain.base.network.model.UploadImageEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface UpLoadContract {

    interface View extends IBaseView {

        void upLoadImageSuccess(UploadImageEntity imageEntity);

        void upLoadImageFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<UpLoadContract.View> implements UpLoadAPI {



    }

}
