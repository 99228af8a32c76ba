package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.SearchContract;
import com.vallator.chibrain.base.network.model.SearchEntity;
import com.vallator.chibrain.base.network.modelq.SearchBody;

public class SearchPresenter extends SearchContract.Presenter {
    @Override
    public void getSearchResultList(SearchBody body) {
        // A network error is reported as such and becomes an empty response, so the stream
        // completes normally. The consumer reports the server's failures with its message.
        mCompositeSubscription.add(BrainHttpClient.getSearchResultList(body)
                .onErrorReturn(throwable -> {
                    getView().getSearchResultListFailed("网络错误");
                    return new BaseResponse<SearchEntity>();
                }).subscribe(listBaseResponse -> {
                    if (listBaseResponse.ok) {
                        getView().getSearchResultListSuccess(listBaseResponse.data);
                    } else {
                        getView().getSearchResultListFailed(listBaseResponse.message);
                    }
                }
        ));
    }
}
