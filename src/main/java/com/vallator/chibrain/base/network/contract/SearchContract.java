/*
 * Ties SearchAPI to a View that gets a SearchEntity or a failure message; the abstract Presenter,
 * typed to that View, leaves getSearchResultList to a subclass.
 */
package com.vallator.chibrain.base.network.contract;

import com.vallator.chibrain.base.network.api.SearchAPI;
import com.vallator.chibrain.base.network.model.SearchEntity;
import com.vallator.common.view.base.presenter.BasePresenter;
import com.vallator.common.view.contract.IBaseView;

public interface SearchContract {

    interface View extends IBaseView {

        void getSearchResultListSuccess(SearchEntity searchEntity);

        void getSearchResultListFailed(String msg);

    }

    abstract class Presenter extends BasePresenter<SearchContract.View> implements SearchAPI {
        

    }

}
