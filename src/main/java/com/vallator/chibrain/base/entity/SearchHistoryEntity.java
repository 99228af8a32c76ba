/*
 * Wraps a single search string, settable through either constructor or the setter. The no-argument
 * constructor leaves searchContent null until the setter is called.
 */
package com.vallator.chibrain.base.entity;

public class SearchHistoryEntity {
    public String searchContent;

    public SearchHistoryEntity(String searchContent) {
        this.searchContent = searchContent;
    }

    public SearchHistoryEntity() {
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
