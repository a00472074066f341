/*
 * Plays and unloads one sample held in a shared SoundPool, identified by the id the pool returned
 * when the sample was loaded.
 */
package com.zalvato.mahjongint.framework.impl;

import android.media.SoundPool;

import com.zalvato.mahjongint.framework.Sound;

/**
 * One sound loaded into a SoundPool.
 */
public class AndroidSound implements Sound {
    int soundId;
    SoundPool soundPool;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    @Override
    public void play(float volume) {
        // The same volume on both channels, priority 0, no loop and normal rate 1.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    @Override
    public void dispose() {
        soundPool.unload(soundId);
    }
}
