package com.vallator.chibrain.base;

import com.vallator.common.view.App;

import java.io.File;

public class Constant {
    /**
     * The app's own folder in external storage (no storage permission needed), ending with a
     * separator; pictures for the avatar are kept under it.
     */
    public static final String FILE_PATH = App.getAppContext().getExternalFilesDir(null) + File.separator;
}
