/*
 * Paged company query by entName; BindPresenter.getComList sends it to BrainHttpClient.getComList.
 */
package com.vallator.chibrain.base.network.modelq;

public class ComBody {
    /**
     * page : 1
     * limit : 20
     * entName :
     */

    public int page;
    public int limit;
    public String entName;
}
