/*
 * Banner request holding a single int type; HomePresenter sets it to 0 before requesting banners.
 */
package com.vallator.chibrain.base.network.modelq;

public class BannerBody {
    /**
     * type : 0
     */

    public int type;
}
