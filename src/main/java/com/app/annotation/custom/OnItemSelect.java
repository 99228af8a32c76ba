/*
 * Configures a field at runtime with option data and selector settings; only values and param have
 * no defaults, so every use must supply them.
 */
package com.app.annotation.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemSelect {

    /**
     * Three size presets for textSize; DEFAULT, 18, applies when textSize is not set, while BIG
     * and SMALL are alternatives.
     */
    int BIG = 22;
    int DEFAULT = 18;
    int SMALL = 16;

    /**
     * 数据内容
     * 格式 key:value,key:value
     *
     * @return
     */
    String values();

    /**
     * 设置透传键
     *
     * @return
     */
    String param();

    /**
     * 是否有分割线
     *
     * @return
     */
    boolean dividerVisible() default false;

    /**
     * 是否允许外部点击退出
     *
     * @return
     */
    boolean cancelOutsideEnable() default false;

    /**
     * 是否允许滚动循环
     *
     * @return
     */
    boolean cycleEnable() default true;

    /**
     * 选项文字大小
     * @return
     */
    int textSize() default DEFAULT;
}
