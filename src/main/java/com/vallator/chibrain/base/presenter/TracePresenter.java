/*
 * Reports app and news usage events to the server without telling the view anything. Both methods
 * send their body, turn any error into a reply with ok set to false so the stream completes
 * quietly, and drop the reply.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.TraceContract;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;

public class TracePresenter extends TraceContract.Presenter {
    @Override
    public void traceAPP(TraceAppBody body) {
        // Absorbing the error here keeps a failed trace from arriving as an error at the
        // subscriber, because the subscribe call supplies no error handler.
        mCompositeSubscription.add(BrainHttpClient.traceApp(body).onErrorReturn(throwable -> {
                    BaseResponse<String> baseResponse = new BaseResponse<>();
                    baseResponse.ok = false;
                    return baseResponse;
                }).subscribe(response -> {
                }
        ));
    }

    @Override
    public void traceNew(TraceNewsBody body) {
        // Same handling as traceAPP: errors are absorbed and the result is ignored.
        mCompositeSubscription.add(BrainHttpClient.traceNews(body).onErrorReturn(throwable -> {
                    BaseResponse<String> baseResponse = new BaseResponse<>();
                    baseResponse.ok = false;
                    return baseResponse;
                }).subscribe(response -> {
                }
        ));
    }
}
