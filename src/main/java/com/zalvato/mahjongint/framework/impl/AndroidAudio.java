/*
 * Turns asset file names into the Music and Sound objects behind the game's Audio interface.
 * newMusic opens the asset's descriptor and hands it to AndroidMusic, which prepares its own
 * player. newSound loads the asset into the single SoundPool and wraps the returned id, so every
 * Sound made here plays through that one pool. A failed asset open becomes an unchecked
 * RuntimeException naming the file.
 */
package com.zalvato.mahjongint.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalvato.mahjongint.framework.Audio;
import com.zalvato.mahjongint.framework.Music;
import com.zalvato.mahjongint.framework.Sound;

import java.io.IOException;

/**
 * Music streams from an asset through MediaPlayer; sounds are loaded into one SoundPool.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Sends the hardware volume keys to the music stream while this activity is in front, so
        // they change the game's sound rather than another stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // One pool for every AndroidSound this object creates, with at most 20 sounds playing at
        // once.
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(20)
                .setAudioAttributes(attributes)
                .build();
    }

    @Override
    public Music newMusic(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'", e);
        }
    }

    @Override
    public Sound newSound(String filename) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(filename);
            // SoundPool loads in the background; the returned id is what play and unload use
            // later.
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }
}
