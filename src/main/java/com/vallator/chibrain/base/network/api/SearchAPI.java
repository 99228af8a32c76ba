/*
 * Declares one void search call taking a SearchBody; SearchContract.View gets the outcome.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.SearchBody;

public interface SearchAPI {

    void getSearchResultList(SearchBody searchBody);

}
