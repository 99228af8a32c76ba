/*
 * Loads news for a NewsBody and passes the server's result to the view: getNewsListSuccess with
 * the data when ok is set, and getNewsListFailed with the message otherwise.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.NewsContract;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.base.network.modelq.NewsBody;

public class NewsPresenter extends NewsContract.Presenter {

    @Override
    public void getNewsList(NewsBody body) {
        // A network error becomes an empty BaseResponse, so the stream completes and the ok check
        // chooses the callback.
        mCompositeSubscription.add(BrainHttpClient.getNewsList(body).onErrorReturn(throwable -> new BaseResponse<NewsAEntity>())
                .subscribe(newsListEntityBaseResponse -> {
                    if (newsListEntityBaseResponse.ok) {
                        getView().getNewsListSuccess(newsListEntityBaseResponse.data);
                    } else {
                        getView().getNewsListFailed(newsListEntityBaseResponse.message);
                    }
                }));
    }
}
