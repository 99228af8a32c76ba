/*
 * Retrofit declaration of the app's HTTP endpoints, with no implementation written by hand.
 * Retrofit builds a proxy from these annotations: each path is resolved against the base URL of
 * the Retrofit instance, @Body objects are serialized by its converter, and @Query values are
 * appended to the URL. Every method returns an RxJava 2 Flowable, so the instance needs an RxJava
 * 2 call adapter, and a request is sent only when the Flowable is subscribed. Apart from the raw
 * download, each reply is decoded into BaseResponse wrapping the typed payload.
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

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {

    @POST("auth/login")
    Flowable<BaseResponse<LoginResp>> login(@Body LoginReqBody loginReqBody);

    @POST("front/consumer/checkRegisterInfo")
    Flowable<BaseResponse<String>> checkRegister(@Body CheckBody body);

    /**
     * mobile and templateCode go in the URL as query parameters, not in a form body; the header
     * only sets the Content-Type, and the POST body is empty.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @POST("front/message/sendSms/sendVerificationCode")
    Flowable<BaseResponse<CodeResp>> getCode(@Query("mobile") String mobile, @Query("templateCode") String templateCode);

    /**
     * requestId has the same name as the field in the CodeResp returned by the SMS code endpoints.
     */
    @GET("front/message/sendSms/checkMessageCode")
    Flowable<BaseResponse<String>> checkMessageCode(@Query("requestId") String requestId, @Query("code") String code, @Query("mobile") String mobile);

    /**
     * The payload type is the nested PersonUserInfoDTO of MyEntity, not MyEntity itself.
     */
    @POST("front/consumer/sysUserRegister")
    Flowable<BaseResponse<MyEntity.PersonUserInfoDTO>> registerUser(@Body UserRegisterBody body);

    @POST("front/user/sys/enterprise/selectEnterprise")
    Flowable<BaseResponse<ComResEntity>> getComList(@Body ComBody comBody);

    @GET("front/consumer/checkEnterpriseUsername")
    Flowable<BaseResponse<CompanyDetailEntity>> getCompanyDetail(@Query("username") String username);

    @POST("front/user/sys/userBindEnterprise/submit")
    Flowable<BaseResponse<String>> bindCompany(@Body BindBody body);

    @POST("front/user/sys/enterprise/register")
    Flowable<BaseResponse<String>> registerCom(@Body ComRegisterBody body);

    /**
     * All four values are sent as separate query parameters, in the order entName, entCode, name,
     * cardCode.
     */
    @GET("front/user/sys/enterprise/checkEnterpriseRegisterInfo")
    Flowable<BaseResponse<String>> checkCompany(@Query("entName") String entName,@Query("entCode") String entCode
            ,@Query("name") String name,@Query("cardCode") String cardCode);

    @POST("front/consumer/forgetPassword")
    Flowable<BaseResponse<String>> submitForgetPass(@Body PasswordBody body);

    /**
     * Unlike the other SMS endpoints, this one uses GET and names its parameter phoneNumber
     * instead of mobile.
     */
    @GET("front/message/sendSms/sendForgetPassword")
    Flowable<BaseResponse<CodeResp>> getPassWordCode(@Query("phoneNumber") String phoneNumber);

    @POST("front/message/sendSms/modifyPasswordSendVerificationCode")
    Flowable<BaseResponse<CodeResp>> getChangePassWordCode(@Query("mobile") String mobile);

    @POST("front/consumer/modifyPassword")
    Flowable<BaseResponse<String>> submitChangePass(@Body ChangePasswordBody body);

    /**
     * getDealList and getDealListMy call the same path with the same body type, so the rows
     * returned depend only on the DealBody values.
     */
    @POST("front/user/sys/userBindEnterprise/selectByStatus")
    Flowable<BaseResponse<DealEntity>> getDealList(@Body DealBody dealBody);

    @POST("front/user/sys/userBindEnterprise/selectByStatus")
    Flowable<BaseResponse<DealEntity>> getDealListMy(@Body DealBody dealBody);

    @GET("front/user/sys/userBindEnterprise/cancelBind")
    Flowable<BaseResponse<String>> cancelBind(@Query("enterpriseId") String enterpriseId);

    @GET("front/user/sys/userBindEnterprise/selectBindInfo")
    Flowable<BaseResponse<BindResultEntity>> getBindResult();


    @POST("front/consumer/industryInformation")
    Flowable<BaseResponse<NewsAEntity>> getNewsList(@Body NewsBody body);

    @POST("front/maintain/maintain/rotationPic/getRotationPicList")
    Flowable<BaseResponse<BannerEntity>> getBanner(@Body BannerBody body);

    @GET("front/sys/app/fresh")
    Flowable<BaseResponse<VersionEntity>> getVersion(@Query("version")String version);

    @Multipart
    @POST("front/fileupload/sys/aliOssUpload")
    Flowable<BaseResponse<UploadImageEntity>> uploadImage(@Part MultipartBody.Part file );

    @GET("front/uploadHeadPhoto")
    Flowable<BaseResponse<String>> upLoadImageToServer(@Query("headId") String headId);


    @GET
    Flowable<BaseResponse<List<CourseEntity>>> getTechnicalVideoList(@Url() String url);


    /**
     * The dictionary name is passed as the query parameter name.
     */
    @GET("front/user/sys/dict/dictListByName")
    Flowable<BaseResponse<List<NewsHeadEntity>>> getNewsHeadList(@Query("name") String name);


    @GET("front/consumer/queryHomeHotApplication")
    Flowable<BaseResponse<List<HotApplicationEntity>>> getHotApplicationList(@Query("platform") String platform);


    @POST("front/consumer/homeSearch")
    Flowable<BaseResponse<SearchEntity>> getSearchResultList(@Body SearchBody searchBody);


    @GET("front/queryPersonalInfo")
    Flowable<BaseResponse<MyEntity>> getUserInfo();


    /**
     * The id argument is substituted into the {id} path segment and URL-encoded by default.
     */
    @GET("front/maintain/news/userNewsAnnounce/updateIsRead/{id}")
    Flowable<BaseResponse<String>> readOneMessage(@Path("id") String id);

    /**
     * notifyType selects which category of messages is marked as read.
     */
    @GET("front/maintain/news/userNewsAnnounce/updateAllRead")
    Flowable<BaseResponse<String>> readAllMessage(@Query("notifyType") String notifyType);

    @GET("front/maintain/news/userNewsAnnounce/selectNewsCount")
    Flowable<BaseResponse<MessageCountEntity>> getMessageCount();

    /**
     * Both id and notifyType are query parameters; the id is not placed in the path as it is in
     * readOneMessage.
     */
    @GET("front/maintain/news/userNewsAnnounce/info")
    Flowable<BaseResponse<MessageDetailEntity>> getMessageDetail(@Query("id") String id,@Query("notifyType") String notifyType);

    @POST("front/maintain/news/userNewsAnnounce/selectListPage")
    Flowable<BaseResponse<MessageEntity>> getMessageList(@Body MessageBody messageBody);

    @POST("front/consumer/applicationCenter")
    Flowable<BaseResponse<List<ApplicationEntity>>> getApplicationList(@Body ApplicationBody applicationBody);

    @GET("front/maintain/app/applicationUseRecord/recentUsedApp")
    Flowable<BaseResponse<List<RecentUseEntity>>> getRecentUseAppList();

    /**
     * traceApp and traceApplication post to the same path, but the JSON sent depends on which body
     * class, TraceAppBody or TraceBody, is passed.
     */
    @POST("front/maintain/app/applicationUseRecord/addApplicationRecord")
    Flowable<BaseResponse<String>> traceApp(@Body TraceAppBody traceAppBody);

    @POST("front/maintain/content/informationUseRecord/addInformationRecord")
    Flowable<BaseResponse<String>> traceNews(@Body TraceNewsBody traceNewsBody);

    @POST("front/maintain/app/applicationUseRecord/addApplicationRecord")
    Flowable<BaseResponse<String>> traceApplication(@Body TraceBody traceBody);

    /**
     * submitUuid and confirmWebLogin both take a uuid as a query parameter, and confirmWebLogin
     * adds operationType; each replies with a StatusCodeEntity.
     */
    @GET("auth/scan")
    Flowable<BaseResponse<StatusCodeEntity>> submitUuid(@Query("uuid") String uuid);

    @GET("auth/confirm")
    Flowable<BaseResponse<StatusCodeEntity>> confirmWebLogin(@Query("uuid") String uuid, @Query("operationType") String operationType);

    /**
     * The access token and client id are sent as URL query parameters on a DELETE request with no
     * body.
     */
    @DELETE("auth/user/token")
    Flowable<BaseResponse<String>> deleteToken(@Query("access_token") String accessToken,
                                                @Query("clientId") String clientId);
    @GET
    Flowable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String url);

    /**
     * POST with no parameters, so the request body is empty.
     */
    @POST("front/consumer/latestInformation")
    Flowable<BaseResponse<List<NewsEntity>>> getNewNews();

    /**
     * Uses the help/ prefix, while the other endpoints use front/ or auth/.
     */
    @POST("help/user/sys/userBindEnterprise/bindApprove")
    Flowable<BaseResponse<String>> submitBindResult(@Body WaitDoneBody body);

}
