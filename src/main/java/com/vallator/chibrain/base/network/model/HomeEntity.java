/*
 * Gathers the four home responses (hot applications, banner, news and courses) and defines the row
 * type codes 1 to 6 that HomeAdapterMultiItemEntity rows carry.
 */
package com.vallator.chibrain.base.network.model;

import com.vallator.chibrain.base.common.BaseResponse;

import java.util.List;

public class HomeEntity {

    public static final int BANNER = 1;
    public static final int APPLICATION = 2;
    public static final int NEWS = 3;
    public static final int LINE = 4;
    public static final int TITLE = 5;
    public static final int COURSE = 6;

    /**
     * Each field keeps the whole response wrapper rather than only its data.
     */
    public BaseResponse<List<HotApplicationEntity>> applicationListBaseResponse;
    public BaseResponse<BannerEntity> bannerEntityBaseResponse;
    public BaseResponse<List<NewsEntity>> newsListBaseResponse;
    public BaseResponse<List<CourseEntity>> courseBaseResponse;

}
