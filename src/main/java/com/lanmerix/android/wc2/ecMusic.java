/*
 * Plays background music through a single MediaPlayer. preloadBackgroundMusic first releases any
 * previous player, and mVolume is carried over to each new one. Two flags record state the player
 * doesn't expose simply: mStopped makes the next play prepare again, and mPaused limits resume to
 * a player that pause actually paused. If loading fails, the field stays null and every other call
 * returns without doing anything. end releases the player and clears both flags.
 */
package com.lanmerix.android.wc2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Background music from the game's assets, one track at a time.
 */
public class ecMusic {

    private Context mContext;
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * Set unclamped on both channels; kept so that a player loaded later starts at the same level.
     */
    private float mVolume = 1.0f;
    /**
     * Only pauseBackgroundMusic sets this; play, stop and end clear it.
     */
    private boolean mPaused;
    /**
     * Set by stop and cleared once play has re-prepared, so a second stop does nothing.
     */
    private boolean mStopped;

    public ecMusic(Context context) {
        mContext = context;
    }

    public void preloadBackgroundMusic(String path) {
        // Releasing first means a failed load leaves no player at all, rather than the old track.
        end();
        try {
            AssetFileDescriptor fd = mContext.getAssets().openFd(path);
            MediaPlayer player = new MediaPlayer();
            // openFd returns a slice of the package file, so offset and length are both needed to
            // select only this asset.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Synchronous: the calling thread blocks until the track is ready.
            player.prepare();
            player.setVolume(mVolume, mVolume);
            // Assigned only after prepare succeeds, so playBackgroundMusic never sees a
            // half-set-up player.
            mBackgroundMediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBackgroundMusic(boolean loop) {
        if (mBackgroundMediaPlayer == null) {
            return;
        }
        try {
            // A stopped player has to be prepared again before it can start.
            if (mStopped) {
                mBackgroundMediaPlayer.prepare();
                mStopped = false;
            }
            mBackgroundMediaPlayer.setLooping(loop);
            // Playback always restarts from the beginning, even if the player was paused partway
            // through.
            mBackgroundMediaPlayer.seekTo(0);
            mBackgroundMediaPlayer.start();
            mPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && !mStopped) {
            mBackgroundMediaPlayer.stop();
            mStopped = true;
            mPaused = false;
        }
    }

    public void pauseBackgroundMusic() {
        // The isPlaying check keeps a stopped or never-started player from being marked paused and
        // later restarted by resume.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mPaused) {
            mBackgroundMediaPlayer.start();
            mPaused = false;
        }
    }

    public float getBackgroundVolume() {
        return mVolume;
    }

    public void setBackgroundVolume(float volume) {
        mVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            // Applies to the current track right away, while mVolume covers tracks loaded later.
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    public void end() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
        }
        mPaused = false;
        mStopped = false;
    }
}
