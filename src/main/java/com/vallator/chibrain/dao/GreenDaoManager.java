package com.vallator.chibrain.dao;

import android.content.Context;

import com.vallator.common.view.App;

/**
 * Opens the app's database (chibrain.db) once per application and keeps its session.
 */
public class GreenDaoManager {
    private static GreenDaoManager instance;
    private final Context context;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "chibrain.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        // A new application (a new process, or a new test) opens the database again.
        if (instance == null || instance.context != App.getAppContext()) {
            instance = new GreenDaoManager(App.getAppContext());
        }
        return instance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
