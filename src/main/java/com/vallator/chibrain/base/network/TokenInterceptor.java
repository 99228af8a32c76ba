/*
 * Attaches the stored bearer token to outgoing OkHttp requests and checks each such response for a
 * code that posts a LoginEvent. A request to one fixed video URL, or one made while no token is
 * stored, passes through unchanged and is not checked.
 */
package com.vallator.chibrain.base.network;

import com.vallator.chibrain.base.BrainApplication;
import com.vallator.chibrain.base.event.LoginEvent;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;
import com.vallator.mes.mbap.utils.GsonUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // This endpoint is called without the token
        String url = request.url().url().toString();
        // The match is on the exact string, so the same path with a query such as "?page=1" is not
        // skipped and gets the header.
        if( url.equals(Api.getHost() + "/front/kc/technicalvideo/technicalVideoRandom")){
            return chain.proceed(request);
        }

        String token = SharedPreferencesUtils.getParam(BrainApplication.getAppContext(), "TOKEN", "");
        // With no token, the response is returned without its body being read, so no LoginEvent
        // can be posted.
        if(token.isEmpty()){
            return chain.proceed(request);
        }
        Response response = chain.proceed(
                request
                        .newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build()
        );

        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            // Loads the whole body into the source buffer; reading a clone leaves the original
            // bytes for the caller downstream.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            String bodyStr = buffer.clone().readString(StandardCharsets.UTF_8);
            Map<String, Object> responseData = GsonUtil.gsonToMaps(bodyStr);
            Object code = responseData == null ? null : responseData.get("code");

            // Response code 20000 asks for a new login
            if (code instanceof Double && ((Double) code).intValue() == 20000) {
                EventBus.getDefault().post(new LoginEvent());
            }
        }
        return response;
    }
}
