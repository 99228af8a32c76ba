/*
 * Keeps one shared Retrofit instance and ApiService, built from a static ClientWrapper that holds
 * the OkHttp settings. Static setters only change the wrapper, so interceptors, redirects and SSL
 * take effect on the next build, which happens on the first getInstance() or on rebuild();
 * setTimeOut and setDebug rebuild at once. The base URL is the wrapper's url when set, otherwise a
 * host assembled from shared preferences by getHost(). Configure the wrapper before first use, or
 * call rebuild() afterwards.
 */
package com.vallator.mes.mbap.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.MBapApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    /**
     * Shared by every static setter and by build(); the instance used is whichever is set when
     * build() runs.
     */
    private static ClientWrapper clientWrapper = new ClientWrapper();
    public Retrofit retrofit;
    public ApiService service;

    /**
     * Takes effect only at the next build; a null wrapper is swapped for a fresh default inside
     * build().
     */
    public static void setClientWrapper(ClientWrapper clientWrapper) {
        Api.clientWrapper = clientWrapper;
    }

    /**
     * The holder class is initialised on the first call, so the constructor, and its first
     * build(), run lazily and once under JVM class-initialisation rules.
     */
    public static Api getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces the retrofit and service fields; ApiService references obtained earlier keep using
     * the previous client.
     */
    public void rebuild() {
        build();
    }

    private Api(){
        build();
    }

    private void build() {
        if(clientWrapper == null){
            clientWrapper = new ClientWrapper();
        }
        // The OkHttpClient reflects the wrapper's state at this moment; later wrapper changes need
        // another build.
        OkHttpClient client = clientWrapper.build();
        // The Z in the date pattern is an RFC 822 offset such as +0800, so dates serialise and
        // parse with a numeric zone.
        Gson gson = new GsonBuilder()
                .setLenient()// Json宽松
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")// 设置Date格式
                .serializeNulls() // 序列化null字段
                .create();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//配合RxJava使用
                .baseUrl(TextUtils.isEmpty(clientWrapper.getUrl()) ? getHost() + "/" : clientWrapper.getUrl())
                .build();
        service = retrofit.create(ApiService.class);
    }



    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }

    public static String getHost(){
        // The emptiness check reads MBapApp.getUrl() in URL mode but MBapApp.getIp() in IP mode.
        if((SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"URL_ENABLE", false) && TextUtils.isEmpty(MBapApp.getUrl()))
                || (!SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"URL_ENABLE",false) && TextUtils.isEmpty(MBapApp.getIp()))){
            // Falls back to a preset IP and port and forces IP mode, so the code below takes the
            // else branch.
            LogUtil.e("缓存的url或ip为空！");
            MBapApp.setIp("192.168.90.9");
            MBapApp.setPort("8080");
            SharedPreferencesUtils.setParam(MBapApp.getAppContext(),"URL_ENABLE",false);
        }
        StringBuilder host = new StringBuilder(getHttpPrefix());
        if(SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"URL_ENABLE", false)){
            String url = SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"url", "");
            // An empty "url" preference yields "" with no scheme, and build() then passes just "/"
            // as the base.
            if (TextUtils.isEmpty(url)) return "";

            // Only one trailing slash is removed: "a//" becomes "a/".
            if(url.endsWith("/")){
                url = url.substring(0,url.length()-1);
            }

            // A scheme found anywhere in the string replaces the prefix, so the HTTPS_ENABLE
            // choice is ignored for such urls.
            if( url.contains("http")){
                host= new StringBuilder(url);
            }else {
                host.append(url);
            }

        } else {
            host.append(MBapApp.getIp()).append(":").append(MBapApp.getPort());
        }

        return host.toString();
    }

    /**
     * Unlike getHost(), it has no fallback and no slash trimming, takes the URL from
     * MBapApp.getUrl() rather than the preference, and always adds the scheme prefix and a
     * trailing "/".
     */
    public static String getBaseUrl(){
        String prefix = getHttpPrefix();
        if(SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"URL_ENABLE",false)){
            return prefix + MBapApp.getUrl() + "/";
        } else {
            return prefix +MBapApp.getIp() + ":" + MBapApp.getPort() + "/";
        }
    }

    private static String getHttpPrefix(){
        return SharedPreferencesUtils.getParam(MBapApp.getAppContext(),"HTTPS_ENABLE",false) ?
                 "https://" :"http://";
    }


    /**
     * Zero restores the 30-second default through getTimeout(); a negative value makes OkHttp's
     * builder throw IllegalArgumentException during the rebuild.
     */
    public void setTimeOut(int seconds){
        clientWrapper.setTimeout(seconds);
        rebuild();
    }

    public void setDebug(boolean isDebug){
        clientWrapper.setDebug(isDebug);
        rebuild();
    }

    /**
     * Adding any interceptor here stops build() from installing the default HeadInterceptor and
     * LoginInterceptor; it is not applied until a rebuild.
     */
    public static void setHeadInterceptor(Interceptor interceptor){
        clientWrapper.addInterceptor(interceptor);
    }

    public static void setNetworkInterceptor(Interceptor interceptor){
        clientWrapper.addNetworkInterceptor(interceptor);
    }

    /**
     * Goes into the same list as setHeadInterceptor, so call order decides chain order.
     */
    public static void setResponseInterceptor(Interceptor interceptor){
        clientWrapper.addInterceptor(interceptor);
    }

    public static void setFollowRedirects(boolean flag) {
        clientWrapper.setFollowRedirects(flag);
    }

    public static void setSSLSocketFactoryHelper(ISSLSocketFactory iSSLSocketFactory) {
        clientWrapper.setSSLSocketFactoryHelper(iSSLSocketFactory);
    }

    /**
     * Mutable OkHttp settings; each build() creates a new client from the current values.
     */
    public static class ClientWrapper {
        private final int DEFAULT_TIME_OUT_SECONDS = 30;
        private boolean isDebug;
        /**
         * Zero means unset; getTimeout() then returns DEFAULT_TIME_OUT_SECONDS.
         */
        private int timeout;
        /**
         * Defaults to false, so redirects are not followed unless enabled, unlike OkHttp's own
         * default.
         */
        private boolean isFollowRedirects; //是否跟随服务器的重定向
        /**
         * While empty, build() installs the default head and login interceptors instead.
         */
        private List<Interceptor> interceptors = new ArrayList<>();
        private List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * When non-empty, it overrides the preference-based host in Api.build().
         */
        private String url;
        private ISSLSocketFactory mSSLSocketFactoryHelper;

        public void addInterceptor(Interceptor interceptor){
            interceptors.add(interceptor);
        }

        public void addNetworkInterceptor(Interceptor interceptor){
            networkInterceptors.add(interceptor);
        }

        public ClientWrapper setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public ClientWrapper setFollowRedirects(boolean isFollowRedirects) {
            this.isFollowRedirects = isFollowRedirects;
            return this;
        }

        public boolean isFollowRedirects() {
            return isFollowRedirects;
        }

        /**
         * Replaces the list itself, so later addInterceptor calls mutate the caller's list; a null
         * list makes build() throw NullPointerException.
         */
        public ClientWrapper setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }



        public List<Interceptor> getInterceptors() {
            return interceptors;
        }



        public ClientWrapper setTimeout(int seconds) {
            this.timeout = seconds;
            return this;
        }

        public int getTimeout() {
            // The same value drives the read, connect and write timeouts.
            return timeout == 0 ? DEFAULT_TIME_OUT_SECONDS : timeout;
        }

        public ClientWrapper setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public ClientWrapper setSSLSocketFactoryHelper(ISSLSocketFactory sslSocketFactoryHelper) {
            this.mSSLSocketFactoryHelper = sslSocketFactoryHelper;
            return this;
        }

        public ISSLSocketFactory getSSLSocketFactoryHelper() {
            return mSSLSocketFactoryHelper;
        }

        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .followRedirects(isFollowRedirects)  //自动跟随服务器的重定向
                    .readTimeout(getTimeout(), TimeUnit.SECONDS)
                    .connectTimeout(getTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(getTimeout(), TimeUnit.SECONDS);

            // 开启debug输出日志
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.i(message);
                }
            });
            // With debug off the interceptor stays in the chain but logs nothing.
            httpLoggingInterceptor.setLevel(isDebug ? HttpLoggingInterceptor.Level.BODY :HttpLoggingInterceptor.Level.NONE );
            builder.addInterceptor(httpLoggingInterceptor);

            // Custom interceptors fully replace the defaults rather than adding to them.
            if(interceptors.size() != 0) {
                for(Interceptor interceptor: interceptors){
                    builder.addInterceptor(interceptor);
                }

            } else {
                builder.addInterceptor(new HeadInterceptor());
                builder.addInterceptor(new LoginInterceptor());
            }

            if(networkInterceptors.size() != 0) {
                for (Interceptor interceptor: networkInterceptors) {
                    builder.addNetworkInterceptor(interceptor);
                }
            }


            // Without a trust manager, OkHttp's one-argument sslSocketFactory overload is used;
            // otherwise the factory and trust manager are set together.
            if(mSSLSocketFactoryHelper != null) {
                if(mSSLSocketFactoryHelper.getTrustManager() == null )
                builder.sslSocketFactory(mSSLSocketFactoryHelper.getSslSocketFactory())
                        .hostnameVerifier(mSSLSocketFactoryHelper.getHostnameVerifier());
                else {
                    builder.sslSocketFactory(mSSLSocketFactoryHelper.getSslSocketFactory(), mSSLSocketFactoryHelper.getTrustManager()) //配置证书
                            .hostnameVerifier(mSSLSocketFactoryHelper.getHostnameVerifier());
                }
            }

            return builder.build();
        }
    }

    /**
     * In-memory jar that holds only the cookies from the most recent response and returns them for
     * every request, whatever the URL.
     */
    class LocalCookieJar implements CookieJar {

        List<Cookie> cookies;

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Before any response has been saved, requests get an empty list.
            if(cookies != null){
                return cookies;
            }
            return new ArrayList<>();
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Replaces the stored cookies rather than merging, so cookies from earlier responses
            // are dropped.
            this.cookies = cookies;
        }
    }

}
