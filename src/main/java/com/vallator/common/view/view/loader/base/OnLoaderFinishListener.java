package com.vallator.common.view.view.loader.base;

/**
 * Told when a message shown by LoaderController.showMsgAndClose has closed.
 */
public interface OnLoaderFinishListener {
    void onLoaderFinish();
}
