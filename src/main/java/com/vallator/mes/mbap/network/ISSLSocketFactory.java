/*
 * Supplies the SSL socket factory, hostname verifier and trust manager that ClientWrapper.build()
 * installs; a null trust manager selects the factory-only setup.
 */
package com.vallator.mes.mbap.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public interface ISSLSocketFactory {
    /**
     * 创建SSL连接所用的SocketFactory
     */
    SSLSocketFactory getSslSocketFactory();
    /**
     * 主机名校验
     */
    HostnameVerifier getHostnameVerifier();

    /**
     * 用来校验服务器(https)证书
     */
    X509TrustManager getTrustManager();
}
