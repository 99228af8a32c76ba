package com.app.annotation.apt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention means only annotation processors see this; class files and reflection never do.
 */
@Retention(RetentionPolicy.SOURCE) // The annotation will be discarded by compiler.
@Target(ElementType.TYPE) // The annotation will be applyed in class,
public @interface ApiBuilder {

    /**
     * Used as name when it is omitted.
     */
    String DEFAULT = "HttpClient";

    /**
     * 生成的java文件名称
     *
     * @return
     */
    String name() default DEFAULT;

    /**
     * api基地址
     *
     * @return
     */
    String url();


    /**
     * api拦截器
     *
     * @return
     */
    Class[] interceptors();
    
}
