/*
 * Plays sound effects from assets through one SoundPool. mSoundIds caches each path's sound id, so
 * an asset is loaded once, on its first preload or play, and is only dropped by unloadEffect. Each
 * stream that starts is recorded in mStreamIds, which stopAllEffects and setEffectsVolume walk
 * through. Only stopAllEffects and end empty that list; streams that end on their own stay in it.
 */
package com.lanmerix.android.wc2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects from the game's assets, each loaded once and kept until unloaded.
 */
public class ecSound {

    private Context mContext;
    private SoundPool mSoundPool;
    // path -> sound id
    private HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
    private ArrayList<Integer> mStreamIds = new ArrayList<Integer>();
    private float mVolume = 1.0f;

    public ecSound(Context context) {
        mContext = context;
        // At most 5 streams play at once. The last argument is srcQuality, which is 0.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    public int preloadEffect(String path) {
        Integer soundId = mSoundIds.get(path);
        if (soundId == null) {
            try {
                // SoundPool loads asynchronously, so a play made straight after the first load may
                // return stream 0.
                soundId = mSoundPool.load(mContext.getAssets().openFd(path), 1);
            } catch (IOException e) {
                e.printStackTrace();
                // The failure is not cached, so the next call for the same path tries to open it
                // again.
                return 0;
            }
            mSoundIds.put(path, soundId);
        }
        return soundId;
    }

    public int playEffect(String path, boolean loop) {
        // A loop value of -1 repeats until stopped and 0 plays once. Priority is 1 and the rate is
        // normal.
        int streamId = mSoundPool.play(preloadEffect(path), mVolume, mVolume, 1, loop ? -1 : 0, 1.0f);
        // A stream id of 0 means the play failed, so it is not recorded.
        if (streamId != 0) {
            mStreamIds.add(streamId);
        }
        return streamId;
    }

    public void unloadEffect(String path) {
        Integer soundId = mSoundIds.remove(path);
        if (soundId != null) {
            mSoundPool.unload(soundId);
        }
    }

    public void stopAllEffects() {
        for (int streamId : mStreamIds) {
            mSoundPool.stop(streamId);
        }
        mStreamIds.clear();
    }

    public float getEffectsVolume() {
        return mVolume;
    }

    public void setEffectsVolume(float volume) {
        mVolume = volume;
        for (int streamId : mStreamIds) {
            mSoundPool.setVolume(streamId, volume, volume);
        }
    }

    public void end() {
        mSoundPool.release();
        mSoundIds.clear();
        mStreamIds.clear();
    }
}
