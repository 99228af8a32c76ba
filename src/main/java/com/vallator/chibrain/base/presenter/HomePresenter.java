/*
 * Requests the home screen's four sections and delivers them together: banners of type 0, latest
 * news, hot applications for "app", and a technical video list from a URL built on Api.getHost().
 * Flowable.zip waits for one item from each source and packs the four raw responses into a
 * HomeEntity. The result is observed on the Android main thread before it reaches the view. An
 * error from any source ends the whole load with a single failure callback.
 */
package com.vallator.chibrain.base.presenter;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.contract.HomeContract;
import com.vallator.chibrain.base.network.model.BannerEntity;
import com.vallator.chibrain.base.network.model.CourseEntity;
import com.vallator.chibrain.base.network.model.HomeEntity;
import com.vallator.chibrain.base.network.model.HotApplicationEntity;
import com.vallator.chibrain.base.network.model.NewsEntity;
import com.vallator.chibrain.base.network.modelq.BannerBody;
import com.vallator.mes.mbap.network.Api;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function4;

import java.util.List;

public class HomePresenter extends HomeContract.Presenter {

    @Override
    public void getHomeView() {
        BannerBody bannerBody = new BannerBody();
        bannerBody.type = 0;
        // combines banner, news, hot applications and course videos into one home entity
        mCompositeSubscription.add(Flowable.zip(BrainHttpClient.getBanner(bannerBody), BrainHttpClient.getNewNews(), BrainHttpClient.getHotApplicationList("app"),
                BrainHttpClient.getTechnicalVideoList(Api.getHost() + "/front/kc/technicalvideo/technicalVideoRandom"), new Function4<BaseResponse<BannerEntity>, BaseResponse<List<NewsEntity>>, BaseResponse<List<HotApplicationEntity>>, BaseResponse<List<CourseEntity>>, HomeEntity>() {
                    @Override
                    public HomeEntity apply(BaseResponse<BannerEntity> bannerEntityBaseResponse, BaseResponse<List<NewsEntity>> newsListBaseResponse, BaseResponse<List<HotApplicationEntity>> applicationListBaseResponse, BaseResponse<List<CourseEntity>> courseBaseResponse) throws Exception {
                        // Each section keeps its whole BaseResponse, ok flag and message included,
                        // with no check here, so the view must test every section on its own.
                        HomeEntity homeEntity = new HomeEntity();
                        homeEntity.applicationListBaseResponse = applicationListBaseResponse;
                        homeEntity.newsListBaseResponse = newsListBaseResponse;
                        homeEntity.bannerEntityBaseResponse = bannerEntityBaseResponse ;
                        homeEntity.courseBaseResponse = courseBaseResponse ;
                        return homeEntity;
                    }
                }).onErrorResumeNext(throwable -> {
            // This step sits before observeOn, so the failure callback runs on the thread that
            // signalled the error; returning Flowable.empty() then completes the stream with no
            // success call.
            getView().getHomeViewFailed(throwable.getMessage());
            return Flowable.empty();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(        o ->getView().getHomeViewSuccess(o), throwable -> getView().getHomeViewFailed(throwable.getMessage())));
    }
}
