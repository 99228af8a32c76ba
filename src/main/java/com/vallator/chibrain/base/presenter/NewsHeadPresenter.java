/*
 * Fetches the news headline list for a name and hands it to the view. An error is replaced by a
 * reply with ok set to false, so it goes to getNewsHeadListFailed with that reply's message, which
 * nothing here sets.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.NewsHeadContract;
import com.vallator.chibrain.base.network.model.NewsHeadEntity;

import java.util.List;

public class NewsHeadPresenter extends NewsHeadContract.Presenter {
    @Override
    public void getNewsHeadList(String name) {
        mCompositeSubscription.add(BrainHttpClient.getNewsHeadList(name).onErrorReturn(throwable -> {
                    BaseResponse<List<NewsHeadEntity>> error = new BaseResponse<>();
                    // Setting ok explicitly sends errors down the failure branch whatever value
                    // BaseResponse starts with.
                    error.ok = false;
                    return error;
                }).subscribe(
                listBaseResponse -> {
                    if (listBaseResponse.ok) {
                        getView().getNewsHeadListSuccess(listBaseResponse.data);
                    } else {
                        getView().getNewsHeadListFailed(listBaseResponse.message);
                    }
                }
        ));
    }
}
