/*
 * Declares one void call taking a File; UpLoadContract.View receives the upload result.
 */
package com.vallator.chibrain.base.network.api;

import java.io.File;

public interface UpLoadAPI {

    void upLoadImage(File file);

}
