/*
 * Wraps one row of the home list for the multi-type adapter of the BaseRecyclerViewAdapterHelper
 * library, which calls getItemType to choose the row's layout. Each constructor sets the type code
 * and at most one payload (a course, a title, a banner, a news item or a hot-application list) and
 * leaves the other payload fields null. The type codes match the constants in HomeEntity.
 */
package com.vallator.chibrain.base.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeAdapterMultiItemEntity implements MultiItemEntity {
    /**
     * 1 banner
     * 2 application
     * 3 news
     * 4 line
     * 5 title
     * 6 course
     */
    public int itemType;
    public BannerEntity bannerEntity;
    public String title;
    public List<HotApplicationEntity> hotApplicationEntities;
    public NewsEntity newsEntity;
    public CourseEntity courseEntity;

    public HomeAdapterMultiItemEntity(int itemType, CourseEntity courseEntity) {
        this.itemType = itemType;
        this.courseEntity = courseEntity;
    }

    public HomeAdapterMultiItemEntity(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Leaves every payload null, so the row's layout must draw nothing from data.
     */
    public HomeAdapterMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public HomeAdapterMultiItemEntity(BannerEntity bannerEntity, int itemType) {
        this.bannerEntity = bannerEntity;
        this.itemType = itemType;
    }

    public HomeAdapterMultiItemEntity(NewsEntity newsEntity, int itemType) {
        this.newsEntity = newsEntity;
        this.itemType = itemType;
    }

    public HomeAdapterMultiItemEntity(List<HotApplicationEntity> hotApplicationEntities, int itemType) {
        this.hotApplicationEntities = hotApplicationEntities;
        this.itemType = itemType;
    }

    /**
     * The adapter reads this value for each position, so changing itemType after the row is in the
     * list changes its layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
