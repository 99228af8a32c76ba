/*
 * Declares two void trace calls, one with a news body and one with an app body; TraceContract.View
 * receives both outcomes.
 */
package com.vallator.chibrain.base.network.api;

import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;

public interface TraceAPI {

    void traceNew(TraceNewsBody traceNewsBody);

    void traceAPP(TraceAppBody traceAppBody);

}
