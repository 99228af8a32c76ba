/*
 * Request body for the paged selectByStatus queries, carrying page, limit and a status filter.
 */
package com.vallator.chibrain.base.entity;

public class DealBody {
    public int limit;
    public int page;
    public String status;
}
