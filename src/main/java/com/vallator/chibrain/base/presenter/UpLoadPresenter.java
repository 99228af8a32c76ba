package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.UpLoadContract;
import com.vallator.chibrain.base.network.model.UploadImageEntity;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

public class UpLoadPresenter extends UpLoadContract.Presenter {

    @Override
    public void upLoadImage(File file) {
        // The file is sent as a multipart part named "file", carrying the file's own name.
        RequestBody requestBody = RequestBody.create(file, MediaType.Companion.parse("multipart/form-data"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // Two steps: upload the image, then send the returned aliOssId in a second request. The
        // view is notified after the first step, before the second request is made. A network
        // error counts as a failed upload.
        mCompositeSubscription.add(BrainHttpClient.uploadImage(part).onErrorReturn(throwable -> new BaseResponse<>()).flatMap(new Function<BaseResponse<UploadImageEntity>, Publisher<BaseResponse<String>>>() {
            @Override
            public Publisher<BaseResponse<String>> apply(BaseResponse<UploadImageEntity> uploadImageEntityBaseResponse) throws Exception {

                if (uploadImageEntityBaseResponse.ok) {
                    getView().upLoadImageSuccess(uploadImageEntityBaseResponse.data);
                } else {
                    getView().upLoadImageFailed(uploadImageEntityBaseResponse.message);
                    // A failed upload has no image to set as the head photo.
                    return Flowable.empty();
                }

                return BrainHttpClient.upLoadImageToServer(uploadImageEntityBaseResponse.data.aliOssId).onErrorReturn(throwable -> new BaseResponse<>());
            }
        }).subscribe(s -> {
            // The outcome of the second request is never passed to the view.
        }));
    }
}
