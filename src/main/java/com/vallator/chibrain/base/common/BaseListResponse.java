package com.vallator.chibrain.base.common;

import java.util.List;

/**
 * One page of a list the server answers with: the rows of this page and the paging figures.
 */
public class BaseListResponse<T> {
    public int code;
    public String count;
    public int currentPage;
    public int pageSize;
    public List<T> data;
}
