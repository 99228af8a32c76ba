/*
 * Wraps one row of the search list for the multi-type adapter, which reads getItemType to choose a
 * layout. Each constructor sets the type code and one payload (a news hit, a title, a history
 * entry or a list of app hits), leaving the others null.
 */
package com.vallator.chibrain.base.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallator.chibrain.base.entity.SearchHistoryEntity;

import java.util.List;

public class SearchAdapterEntity implements MultiItemEntity {
    /**
     * These are static but not final, so they cannot be used as switch case labels.
     */
    public static int HISTORY = 1;
    public static int DELETE = 2;
    public static int RESULT_APP = 3;
    public static int RESULT_NEW = 4;
    public static int LINE = 5;

    public SearchAdapterEntity(int itemType, SearchNewsEntity searchNewsEntity) {
        this.itemType = itemType;
        this.searchNewsEntity = searchNewsEntity;
    }

    public SearchAdapterEntity(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public SearchAdapterEntity(int itemType, SearchHistoryEntity searchHistoryEntity) {
        this.itemType = itemType;
        this.searchHistoryEntity = searchHistoryEntity;
    }

    public int itemType;

    /**
     * App hits arrive as one list per row, while news hits arrive as one SearchNewsEntity per row.
     */
    public SearchAdapterEntity(int itemType, List<SearchAppEntity> appEntityList) {
        this.itemType = itemType;
        this.searchAppEntityList = appEntityList;
    }

    public SearchHistoryEntity searchHistoryEntity;
    public List<SearchAppEntity> searchAppEntityList;
    public SearchNewsEntity searchNewsEntity;
    public String title;

    @Override
    public int getItemType() {
        return itemType;
    }
}
