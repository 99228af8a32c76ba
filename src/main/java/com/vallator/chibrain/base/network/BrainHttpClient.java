/*
 * Wraps each call of the Retrofit APIService interface in a static method that returns an RxJava
 * Flowable, so callers never build the service themselves. Every method gets the shared Api
 * singleton, asks its retrofit instance to create an APIService proxy, passes its arguments
 * unchanged to the service method of the same name, and applies RxSchedulers.io_main() to the
 * result. Retrofit's RxJava adapter yields cold streams, so no request is sent until a caller
 * subscribes, and each new subscription sends the request again. Every reply except the raw
 * download arrives wrapped in BaseResponse, and each method fixes that wrapper's payload type.
 */
package com.vallator.chibrain.base.network;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.CodeResp;
import com.vallator.chibrain.base.entity.DealBody;
import com.vallator.chibrain.base.entity.DealEntity;
import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.network.model.ApplicationEntity;
import com.vallator.chibrain.base.network.model.BannerEntity;
import com.vallator.chibrain.base.network.model.BindResultEntity;
import com.vallator.chibrain.base.network.model.ComResEntity;
import com.vallator.chibrain.base.network.model.CompanyDetailEntity;
import com.vallator.chibrain.base.network.model.CourseEntity;
import com.vallator.chibrain.base.network.model.HotApplicationEntity;
import com.vallator.chibrain.base.network.model.LoginResp;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.base.network.model.MessageDetailEntity;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.base.network.model.NewsEntity;
import com.vallator.chibrain.base.network.model.NewsHeadEntity;
import com.vallator.chibrain.base.network.model.RecentUseEntity;
import com.vallator.chibrain.base.network.model.SearchEntity;
import com.vallator.chibrain.base.network.model.UploadImageEntity;
import com.vallator.chibrain.base.network.modelq.ApplicationBody;
import com.vallator.chibrain.base.network.modelq.BannerBody;
import com.vallator.chibrain.base.network.modelq.BindBody;
import com.vallator.chibrain.base.network.modelq.ChangePasswordBody;
import com.vallator.chibrain.base.network.modelq.CheckBody;
import com.vallator.chibrain.base.network.modelq.ComBody;
import com.vallator.chibrain.base.network.modelq.ComRegisterBody;
import com.vallator.chibrain.base.network.modelq.LoginReqBody;
import com.vallator.chibrain.base.network.modelq.MessageBody;
import com.vallator.chibrain.base.network.modelq.NewsBody;
import com.vallator.chibrain.base.network.modelq.PasswordBody;
import com.vallator.chibrain.base.network.modelq.SearchBody;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.network.modelq.TraceBody;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;
import com.vallator.chibrain.base.network.modelq.UserRegisterBody;
import com.vallator.chibrain.base.network.modelq.WaitDoneBody;
import com.vallator.common.com_http.util.RxSchedulers;
import com.vallator.mes.mbap.network.Api;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Holds no fields of its own; all shared state, such as the Retrofit instance, lives behind
 * Api.getInstance().
 */
public final class BrainHttpClient {

    /**
     * Sends a TraceAppBody and yields a String payload; traceNews and traceApplication have the
     * same shape but take other body types.
     */
    public static Flowable<BaseResponse<String>> traceApp(TraceAppBody traceAppBody) {
        return Api.getInstance().retrofit.create(APIService.class).traceApp(traceAppBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * A network or parsing failure is not caught here; it reaches the subscriber's error callback.
     */
    public static Flowable<BaseResponse<String>> traceNews(TraceNewsBody traceNewsBody) {
        return Api.getInstance().retrofit.create(APIService.class).traceNews(traceNewsBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns the bare ResponseBody with no BaseResponse wrapper, so the caller reads the stream
     * and must close it as OkHttp requires; url is passed on as given, with no check for null or
     * empty.
     */
    public static Flowable<ResponseBody> downloadFileWithDynamicUrlAsync(String url) {
        return Api.getInstance().retrofit.create(APIService.class).downloadFileWithDynamicUrlAsync(url)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes no arguments and yields a plain List of NewsEntity, unlike getNewsList, which takes a
     * NewsBody and yields a NewsAEntity.
     */
    public static Flowable<BaseResponse<List<NewsEntity>>> getNewNews() {
        return Api.getInstance().retrofit.create(APIService.class).getNewNews()
                .compose(RxSchedulers.io_main());
    }

    /**
     * The payload is a single BannerEntity, not a list.
     */
    public static Flowable<BaseResponse<BannerEntity>> getBanner(BannerBody bannerBody) {
        return Api.getInstance().retrofit.create(APIService.class).getBanner(bannerBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Yields ApplicationEntity items, while getHotApplicationList takes only a platform string and
     * yields HotApplicationEntity items.
     */
    public static Flowable<BaseResponse<List<ApplicationEntity>>> getApplicationList(ApplicationBody applicationBody) {
        return Api.getInstance().retrofit.create(APIService.class).getApplicationList(applicationBody)
                .compose(RxSchedulers.io_main());
    }
    /**
     * platform is forwarded as is; how Retrofit binds it is set on the APIService method.
     */
    public static Flowable<BaseResponse<List<HotApplicationEntity>>> getHotApplicationList(String platform) {
        return Api.getInstance().retrofit.create(APIService.class).getHotApplicationList(platform)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Takes the same DealBody and returns the same DealEntity type as getDealList; the two differ
     * only in which service method they call.
     */
    public static Flowable<BaseResponse<DealEntity>> getDealListMy(DealBody dealBody) {
        return Api.getInstance().retrofit.create(APIService.class).getDealListMy(dealBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * No arguments; the payload is a List of RecentUseEntity.
     */
    public static Flowable<BaseResponse<List<RecentUseEntity>>> getRecentUseAppList() {
        return Api.getInstance().retrofit.create(APIService.class).getRecentUseAppList()
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes a TraceBody, a different type from the TraceAppBody in traceApp, although both return
     * a String payload.
     */
    public static Flowable<BaseResponse<String>> traceApplication(TraceBody traceBody) {
        return Api.getInstance().retrofit.create(APIService.class).traceApplication(traceBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Whether url is bound as a path, a query or a full URL is decided by the annotation on the
     * APIService method, not here.
     */
    public static Flowable<BaseResponse<List<CourseEntity>>> getTechnicalVideoList(String url) {
        return Api.getInstance().retrofit.create(APIService.class).getTechnicalVideoList(url)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns StatusCodeEntity, the same type as confirmWebLogin, which also sends an
     * operationType after the uuid.
     */
    public static Flowable<BaseResponse<StatusCodeEntity>> submitUuid(String uuid) {
        return Api.getInstance().retrofit.create(APIService.class).submitUuid(uuid)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The version string goes out unchanged and a VersionEntity comes back.
     */
    public static Flowable<BaseResponse<VersionEntity>> getVersion(String version) {
        return Api.getInstance().retrofit.create(APIService.class).getVersion(version)
                .compose(RxSchedulers.io_main());
    }

    /**
     * NewsAEntity is the payload here, not the NewsEntity list returned by getNewNews.
     */
    public static Flowable<BaseResponse<NewsAEntity>> getNewsList(NewsBody newsBody) {
        return Api.getInstance().retrofit.create(APIService.class).getNewsList(newsBody)
                .compose(RxSchedulers.io_main());
    }
    /**
     * name is forwarded unchanged; the payload is a List of NewsHeadEntity.
     */
    public static Flowable<BaseResponse<List<NewsHeadEntity>>> getNewsHeadList(String name) {
        return Api.getInstance().retrofit.create(APIService.class).getNewsHeadList(name)
                .compose(RxSchedulers.io_main());
    }
    /**
     * No arguments; registerUser returns only the nested MyEntity.PersonUserInfoDTO, not a full
     * MyEntity.
     */
    public static Flowable<BaseResponse<MyEntity>> getUserInfo() {
        return Api.getInstance().retrofit.create(APIService.class).getUserInfo()
                .compose(RxSchedulers.io_main());
    }
    /**
     * One of the binding calls, alongside submitBindResult, getBindResult and cancelBind; nothing
     * here chains them, so any order between them is kept by the caller.
     */
    public static Flowable<BaseResponse<String>> bindCompany(BindBody bindBody) {
        return Api.getInstance().retrofit.create(APIService.class).bindCompany(bindBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The part must arrive fully built, because nothing is added to it here; upLoadImageToServer
     * is a separate call that takes a headId string.
     */
    public static Flowable<BaseResponse<UploadImageEntity>> uploadImage(MultipartBody.Part part) {
        return Api.getInstance().retrofit.create(APIService.class).uploadImage(part)
                .compose(RxSchedulers.io_main());
    }

    /**
     * headId is forwarded as is, with no check for null or empty.
     */
    public static Flowable<BaseResponse<String>> upLoadImageToServer(String headId) {
        return Api.getInstance().retrofit.create(APIService.class).upLoadImageToServer(headId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Mirrors getDealListMy: the same DealBody goes in and the same DealEntity type comes out.
     */
    public static Flowable<BaseResponse<DealEntity>> getDealList(DealBody dealBody) {
        return Api.getInstance().retrofit.create(APIService.class).getDealList(dealBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * WaitDoneBody in, String payload out.
     */
    public static Flowable<BaseResponse<String>> submitBindResult(WaitDoneBody waitDoneBody) {
        return Api.getInstance().retrofit.create(APIService.class).submitBindResult(waitDoneBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * ComBody is a different type from the ComRegisterBody that registerCom sends.
     */
    public static Flowable<BaseResponse<ComResEntity>> getComList(ComBody comBody) {
        return Api.getInstance().retrofit.create(APIService.class).getComList(comBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * SearchBody in, a single SearchEntity out.
     */
    public static Flowable<BaseResponse<SearchEntity>> getSearchResultList(SearchBody searchBody) {
        return Api.getInstance().retrofit.create(APIService.class).getSearchResultList(searchBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * No arguments; the payload is a BindResultEntity.
     */
    public static Flowable<BaseResponse<BindResultEntity>> getBindResult() {
        return Api.getInstance().retrofit.create(APIService.class).getBindResult()
                .compose(RxSchedulers.io_main());
    }

    /**
     * enterpriseId is forwarded as is; the payload is a plain String.
     */
    public static Flowable<BaseResponse<String>> cancelBind(String enterpriseId) {
        return Api.getInstance().retrofit.create(APIService.class).cancelBind(enterpriseId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Argument order matters: uuid goes first and operationType second, and swapping the two
     * Strings would still compile.
     */
    public static Flowable<BaseResponse<StatusCodeEntity>> confirmWebLogin(String uuid,String operationType) {
        return Api.getInstance().retrofit.create(APIService.class).confirmWebLogin(uuid,operationType)
                .compose(RxSchedulers.io_main());
    }
    /**
     * username is forwarded unchanged; a CompanyDetailEntity comes back.
     */
    public static Flowable<BaseResponse<CompanyDetailEntity>> getCompanyDetail(String username) {
        return Api.getInstance().retrofit.create(APIService.class).getCompanyDetail(username)
                .compose(RxSchedulers.io_main());
    }
    /**
     * getPassWordCode, getChangePassWordCode and getCode all return CodeResp; only getCode also
     * passes a templateCode.
     */
    public static Flowable<BaseResponse<CodeResp>> getPassWordCode(String phoneNumber) {
        return Api.getInstance().retrofit.create(APIService.class).getPassWordCode(phoneNumber)
                .compose(RxSchedulers.io_main());
    }

    /**
     * All three parameters are Strings, so the order requestId, code, mobile must be kept by
     * callers; a swap compiles but sends the wrong values.
     */
    public static Flowable<BaseResponse<String>> checkMessageCode(String requestId, String code, String mobile) {
        return Api.getInstance().retrofit.create(APIService.class).checkMessageCode(requestId, code, mobile)
                .compose(RxSchedulers.io_main());

    }

    /**
     * PasswordBody is a different type from the ChangePasswordBody used by submitChangePass.
     */
    public static Flowable<BaseResponse<String>> submitForgetPass(PasswordBody passwordBody) {
        return Api.getInstance().retrofit.create(APIService.class).submitForgetPass(passwordBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * phone is forwarded as is; the payload is a CodeResp.
     */
    public static Flowable<BaseResponse<CodeResp>> getChangePassWordCode(String phone) {
        return Api.getInstance().retrofit.create(APIService.class).getChangePassWordCode(phone)
                .compose(RxSchedulers.io_main());

    }

    /**
     * Sends a ChangePasswordBody and yields a String payload.
     */
    public static Flowable<BaseResponse<String>> submitChangePass(ChangePasswordBody changePasswordBody) {
        return Api.getInstance().retrofit.create(APIService.class).submitChangePass(changePasswordBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Stores no token; TokenInterceptor only reads one from shared preferences under the key
     * TOKEN.
     */
    public static Flowable<BaseResponse<LoginResp>> login(LoginReqBody loginReqBody) {
        return Api.getInstance().retrofit.create(APIService.class).login(loginReqBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * phone comes first and templateCode second; both are Strings, so a swap would compile.
     */
    public static Flowable<BaseResponse<CodeResp>> getCode(String phone, String templateCode) {
        return Api.getInstance().retrofit.create(APIService.class).getCode(phone, templateCode)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The payload type is the nested PersonUserInfoDTO of MyEntity.
     */
    public static Flowable<BaseResponse<MyEntity.PersonUserInfoDTO>> registerUser(UserRegisterBody userRegisterBody) {
        return Api.getInstance().retrofit.create(APIService.class).registerUser(userRegisterBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * CheckBody in, String payload out.
     */
    public static Flowable<BaseResponse<String>> checkRegister(CheckBody checkBody) {
        return Api.getInstance().retrofit.create(APIService.class).checkRegister(checkBody)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Four String parameters are forwarded in the exact order entName, entCode, name, cardCode; a
     * misordered call still compiles.
     */
    public static Flowable<BaseResponse<String>> checkCompany(String entName, String entCode, String name, String cardCode) {
        return Api.getInstance().retrofit.create(APIService.class).checkCompany(entName, entCode, name, cardCode)
                .compose(RxSchedulers.io_main());
    }
    /**
     * The parameter is named comBody, but its type is ComRegisterBody, not ComBody.
     */
    public static Flowable<BaseResponse<String>> registerCom(ComRegisterBody comBody) {
        return Api.getInstance().retrofit.create(APIService.class).registerCom(comBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * MessageBody in, a single MessageEntity out.
     */
    public static Flowable<BaseResponse<MessageEntity>> getMessageList(MessageBody messageBody) {
        return Api.getInstance().retrofit.create(APIService.class).getMessageList(messageBody)
                .compose(RxSchedulers.io_main());
    }
    /**
     * No arguments; the payload is a MessageCountEntity.
     */
    public static Flowable<BaseResponse<MessageCountEntity>> getMessageCount() {
        return Api.getInstance().retrofit.create(APIService.class).getMessageCount()
                .compose(RxSchedulers.io_main());
    }
    /**
     * msgId is forwarded unchanged; readAllMessage takes a notifyType instead.
     */
    public static Flowable<BaseResponse<String>> readOneMessage(String msgId) {
        return Api.getInstance().retrofit.create(APIService.class).readOneMessage(msgId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * msgId goes first and notifyType second; both are Strings.
     */
    public static Flowable<BaseResponse<MessageDetailEntity>> getMessageDetail(String msgId, String notifyType) {
        return Api.getInstance().retrofit.create(APIService.class).getMessageDetail(msgId, notifyType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * notifyType is forwarded as is; the payload is a plain String.
     */
    public static Flowable<BaseResponse<String>> readAllMessage(String notifyType) {
        return Api.getInstance().retrofit.create(APIService.class).readAllMessage(notifyType)
                .compose(RxSchedulers.io_main());
    }

    /**
     * accessToken goes first and clientId second; both are forwarded unchanged.
     */
    public static Flowable<BaseResponse<String>> deleteToken(String accessToken,String clientId) {
        return Api.getInstance().retrofit.create(APIService.class).deleteToken(accessToken,clientId)
                .compose(RxSchedulers.io_main());
    }
}
