/*
 * getInstance always returns the same eagerly created object. Its init and release are
 * synchronized, so the pool field is never built and freed at the same time.
 */
package com.vallator.mes.sb2.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * One SoundPool for the back-clip screens; release frees it and the next initSoundPool makes a
 * new one.
 */
public class SoundHelper {
    private static final SoundHelper instance = new SoundHelper();
    private SoundPool soundPool;

    public static SoundHelper getInstance() {
        return instance;
    }

    public synchronized void initSoundPool(Context context) {
        // Calls made while a pool exists reuse it. The pool plays at most one stream at a time,
        // with notification usage.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                    .build();
        }
    }

    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
