/*
 * Wraps one MediaPlayer for a music asset. The constructor prepares the player at once, and
 * isPrepared records whether it can start directly: stop() and onCompletion clear the flag, and
 * play() calls prepare first whenever the flag is clear. isStopped is the inverse of that flag.
 * After dispose releases the player, the object must not be used again.
 */
package com.zalvato.mahjongint.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.zalvato.mahjongint.framework.Music;

import java.io.IOException;

/**
 * A MediaPlayer prepared on an asset. After stop() it is prepared again on the next play().
 */
public class AndroidMusic implements Music, OnCompletionListener {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            // prepare blocks until the player is ready; any failure here, including a bad
            // descriptor, is rethrown as a RuntimeException.
            mediaPlayer.prepare();
            isPrepared = true;
            // onCompletion below clears isPrepared when a track that does not loop reaches its
            // end.
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void play() {
        // A call while the music is playing does nothing, so repeated play calls don't restart the
        // track.
        if (mediaPlayer.isPlaying())
            return;
        try {
            // The lock makes the flag check and prepare agree with stop and onCompletion, which
            // change the flag under the same lock.
            synchronized (this) {
                if (!isPrepared)
                    mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        // A stopped player has to be prepared again before it can start; clearing the flag makes
        // the next play do that.
        mediaPlayer.stop();
        synchronized (this) {
            isPrepared = false;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped() {
        return !isPrepared;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void dispose() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        // release frees the player's resources; no other method may be called on it afterwards.
        mediaPlayer.release();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        synchronized (this) {
            isPrepared = false;
        }
    }
}
