/*
 * Gathers six responses, each kept with its response wrapper: message counts, profile, deals,
 * recently used apps, hot apps and courses, matching the MyAdapterMultiItemEntity payloads except
 * news.
 */
package com.vallator.chibrain.base.network.model;

import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.entity.DealEntity;

import java.util.List;

public class MyDtoEntity {

    public BaseResponse<MessageCountEntity> messageCountEntityBaseResponse;
    public BaseResponse<MyEntity> myEntityBaseResponse;
    public BaseResponse<DealEntity> dealBaseResponse;
    public BaseResponse<List<RecentUseEntity>> recentUseBaseResponse;
    public BaseResponse<List<HotApplicationEntity>> appHotBaseResponse;
    public BaseResponse<List<CourseEntity>> courseEntityBaseResponse;

}
