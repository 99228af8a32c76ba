/*
 * Ties NewsAPI to a View that gets a NewsAEntity or a failure message; the abstract Presenter
 * leaves getNewsList to a concrete subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.NewsAPI;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface NewsContract {

    interface View extends IBaseView {

        void getNewsListSuccess(NewsAEntity newsEntity);

        void getNewsListFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<View> implements NewsAPI {



    }

}
