/*
 * Builds the profile page in one step by firing six requests together and packing the six replies
 * into one MyDtoEntity. The requests cover hot apps, user info, the first page of deals, recently
 * used apps, technical videos and the message count. The combined result is delivered on the main
 * thread to getMyViewSuccess. The single replies are not checked for ok here, so each part keeps
 * its own status for the view to read. If any request fails, the whole page fails once through
 * getMyViewFailed and no partial result is shown.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.DealBody;
import com.vallator.chibrain.base.entity.DealEntity;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.MyContract;
import com.vallator.chibrain.base.network.model.CourseEntity;
import com.vallator.chibrain.base.network.model.HotApplicationEntity;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.base.network.model.MyDtoEntity;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.model.RecentUseEntity;
import com.vallator.mes.mbap.network.Api;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function6;

import java.util.List;

import org.reactivestreams.Publisher;

public class MyPresenter extends MyContract.Presenter {

    @Override
    public void getMyView(boolean isUser, String processStatus) {
        // The deal query asks for page 1 with at most 10 items, with status set to the given
        // processStatus.
        DealBody dealBody = new DealBody();
        dealBody.limit = 10;
        dealBody.status = processStatus;
        dealBody.page = 1;

        // zip emits only after every one of the six sources has produced a reply, passing them to
        // apply in this order; a single error from any source ends the whole zip.
        mCompositeSubscription.add(Flowable.zip(BrainHttpClient.getHotApplicationList("app"),
                BrainHttpClient.getUserInfo(),
                BrainHttpClient.getDealListMy(dealBody),
                BrainHttpClient.getRecentUseAppList(),
                BrainHttpClient.getTechnicalVideoList(Api.getHost() + "/front/kc/technicalvideo/technicalVideoRandom"),
                BrainHttpClient.getMessageCount(),
                new Function6<BaseResponse<List<HotApplicationEntity>>, BaseResponse<MyEntity>, BaseResponse<DealEntity>, BaseResponse<List<RecentUseEntity>>, BaseResponse<List<CourseEntity>>, BaseResponse<MessageCountEntity>, MyDtoEntity>() {
                    @Override
                    public MyDtoEntity apply(BaseResponse<List<HotApplicationEntity>> appHotBaseResponse, BaseResponse<MyEntity> myEntityBaseResponse
                            , BaseResponse<DealEntity> dealEntityBaseResponse, BaseResponse<List<RecentUseEntity>> recentUseBaseResponse,
                                             BaseResponse<List<CourseEntity>> courseEntityBaseResponse, BaseResponse<MessageCountEntity> messageCountEntityBaseResponse) throws Exception {
                        // Each reply is stored whole, with its ok flag and message, so the view
                        // can handle each part separately.
                        MyDtoEntity myDtoEntity = new MyDtoEntity();
                        myDtoEntity.appHotBaseResponse = appHotBaseResponse;
                        myDtoEntity.myEntityBaseResponse = myEntityBaseResponse;
                        myDtoEntity.dealBaseResponse = dealEntityBaseResponse;
                        myDtoEntity.recentUseBaseResponse = recentUseBaseResponse;
                        myDtoEntity.courseEntityBaseResponse = courseEntityBaseResponse;
                        myDtoEntity.messageCountEntityBaseResponse = messageCountEntityBaseResponse;
                        return myDtoEntity;
                    }
                }).onErrorResumeNext(new Function<Throwable, Publisher<MyDtoEntity>>() {
            @Override
            public Publisher<MyDtoEntity> apply(Throwable throwable) throws Exception {
                // The view is told of failure here with a fixed message, on the thread the error
                // arrives on (the main thread, where each request answers); the page then ends.
                getView().getMyViewFailed("获取数据失败");
                // Completing empty means the success consumer below is not called after a failure,
                // and errors from the six requests never reach the error consumer.
                return Flowable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                myDtoEntity -> getView().getMyViewSuccess(myDtoEntity),
                throwable -> getView().getMyViewFailed(throwable.getMessage())
        ));
    }
}
