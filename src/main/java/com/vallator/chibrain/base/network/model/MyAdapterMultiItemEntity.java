/*
 * Wraps one row of the my-page list for the multi-type adapter, which reads getItemType to pick a
 * layout from the seven type constants. Each constructor stores its type plus at most one payload
 * (message counts, the user profile, deal data, recent apps, hot apps, news or a course), leaving
 * the other payload fields null. List<HotApplicationEntity>, List<RecentUseEntity> and
 * List<NewsEntity> all erase to the same List type, so overloads taking them must differ in
 * parameter count or order.
 */
package com.vallator.chibrain.base.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallator.chibrain.base.entity.DealEntity;

import java.util.List;

public class MyAdapterMultiItemEntity implements MultiItemEntity {
    public static final int MINE = 1;
    public static final int DEAL = 2;
    public static final int RECENT = 3;
    public static final int COURSE = 4;
    public static final int LINE = 5;
    public static final int HOT = 6;
    public static final int SYSTEM = 7;

    /**
     * Message counts are the only payload taken after the type rather than before it.
     */
    public MyAdapterMultiItemEntity(int itemType, MessageCountEntity messageCountEntity) {
        this.itemType = itemType;
        this.messageCountEntity = messageCountEntity;
    }

    public MessageCountEntity messageCountEntity;
    public MyEntity myEntity;
    public CourseEntity courseEntity;
    public DealEntity dealEntity;
    public List<HotApplicationEntity> hotApplicationEntities;
    public List<RecentUseEntity> recentUseEntity;
    public List<NewsEntity> newsEntity;

    public int itemType;

    public MyAdapterMultiItemEntity(MyEntity myEntity, int itemType) {
        this.myEntity = myEntity;
        this.itemType = itemType;
    }

    // the unused index parameters only tell the overloaded constructors apart
    public MyAdapterMultiItemEntity(int index, List<HotApplicationEntity> hotApplicationEntities, int itemType) {
        this.hotApplicationEntities = hotApplicationEntities;
        this.itemType = itemType;
    }

    public MyAdapterMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The two trailing ints give this overload the erased signature (List, int, int, int),
     * distinct from (List, int) and (int, List, int).
     */
    public MyAdapterMultiItemEntity(List<RecentUseEntity> recentUseEntity, int itemType, int index, int index1) {
        this.recentUseEntity = recentUseEntity;
        this.itemType = itemType;
    }

    public MyAdapterMultiItemEntity(DealEntity dealEntity, int itemType, int index) {
        this.dealEntity = dealEntity;
        this.itemType = itemType;
    }

    /**
     * The plain two-argument list form holds news; hot apps need the leading int and recent apps
     * the two trailing ints.
     */
    public MyAdapterMultiItemEntity(List<NewsEntity> newsEntity, int itemType) {
        this.newsEntity = newsEntity;
        this.itemType = itemType;
    }

    public MyAdapterMultiItemEntity(CourseEntity courseEntity, int itemType) {
        this.courseEntity = courseEntity;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
