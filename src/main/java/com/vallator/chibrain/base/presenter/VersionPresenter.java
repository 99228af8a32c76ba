/*
 * Looks up the details for the given version string and passes the VersionEntity to the view, or
 * passes the server's message when ok is not set.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.VersionContract;

public class VersionPresenter extends VersionContract.Presenter {

    @Override
    public void getVersionDetail(String version) {
        // Errors are turned into an empty reply, so the subscriber, which has no error handler,
        // only ever receives a value.
        mCompositeSubscription.add(BrainHttpClient.getVersion(version)
                .onErrorReturn(throwable -> new BaseResponse<VersionEntity>())
                .subscribe(versionEntityBaseResponse -> {
                    if (versionEntityBaseResponse.ok) {
                        getView().getVersionDetailSuccess(versionEntityBaseResponse.data);
                    } else {
                        getView().getVersionDetailFailed(versionEntityBaseResponse.message);
                    }
                }));
    }
}
