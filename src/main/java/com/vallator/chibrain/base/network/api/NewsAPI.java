/*
 * Declares one void news-list call taking a NewsBody; NewsContract.View gets the outcome.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.NewsBody;

public interface NewsAPI {

    void getNewsList(NewsBody newsBody);

}
