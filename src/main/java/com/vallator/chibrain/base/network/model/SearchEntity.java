/*
 * Combines a search's news hits, held in a list response wrapper, with its application hits as a
 * plain list.
 */
package com.vallator.chibrain.base.network.model;

import com.vallator.chibrain.base.common.BaseListResponse;

import java.util.List;

public class SearchEntity {

    public BaseListResponse<SearchNewsEntity> info;
    public List<SearchAppEntity> app;
}
