package com.vallator.common.view.base.controller;

import android.content.Context;
import android.content.Intent;

/**
 * A part of a screen's logic, made by its host and given the host's lifecycle in order:
 * onInit, initView, initListener, initData, onResume, onPause, onStop, onDestroy.
 */
public class BaseDataController {
    protected Context context;

    public BaseDataController(Context context) {
        this.context = context;
    }

    public void onInit() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
