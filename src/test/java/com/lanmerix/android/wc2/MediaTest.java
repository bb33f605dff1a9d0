/*
 * Drives Wc2Activity's static music and effect calls. It then uses reflection to reach the
 * MediaPlayer and SoundPool held by its static players and checks them through Robolectric's
 * shadows. The music test covers looping, volume, pausing and resuming with the activity, and
 * restarting after a stop. The effects test checks what the SoundPool recorded for each play.
 */
package com.lanmerix.android.wc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

/** The engine's music and sound calls, with Robolectric's media shadows for the device's players. */
public class MediaTest extends GameTest {

    private static final String FILE = "sound/hit.ogg";

    /**
     * Reads the named static field of Wc2Activity, then the named field of that object, so both
     * names must match the classes exactly.
     */
    static <T> T playerOf(String field, String player) {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Wc2Activity.class, field), player);
    }

    @Test
    public void musicPlaysPausesWithTheGameAndStops() {
        // Every data source reports a 1000 ms duration with no preparation delay, so prepare
        // succeeds here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        launch();
        Wc2Activity.preloadBackgroundMusic(FILE);
        Wc2Activity.setBackgroundMusicVolume(0.25f);
        Wc2Activity.playBackgroundMusic(true);
        MediaPlayer player = playerOf("backgroundMusicPlayer", "mBackgroundMediaPlayer");
        // From this point, any call the player's current state does not allow fails the test,
        // including start after stop without a fresh prepare.
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(0.25f, Wc2Activity.getBackgroundMusicVolume(), 0);

        controller.pause();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        controller.resume();
        assertTrue(player.isPlaying());

        // Stopping and then playing again exercises ecMusic's re-prepare branch; looping now
        // follows the new false argument.
        Wc2Activity.stopBackgroundMusic(false);
        assertEquals(State.STOPPED, shadowOf(player).getState());
        Wc2Activity.playBackgroundMusic(false);
        assertTrue(player.isPlaying());
        assertFalse(player.isLooping());
    }

    @Test
    public void effectsPlayAtTheirVolumeUntilUnloaded() {
        launch();
        Wc2Activity.setEffectsVolume(0.5f);
        int stream = Wc2Activity.playEffect(FILE);
        Wc2Activity.stopAllEffects();
        Wc2Activity.unloadEffect(FILE);
        Wc2Activity.playEffect(FILE);

        SoundPool pool = playerOf("soundPlayer", "mSoundPool");
        // playedSounds holds one entry per SoundPool.play. Two entries show that the play after
        // unloadEffect loaded the file again.
        List<Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        assertEquals(2, played.size());
        assertEquals(0.5f, played.get(0).leftVolume, 0);
        // Loop 0 means the single-argument playEffect plays once.
        assertEquals(0, played.get(0).loop);
        assertTrue(stream != 0);
        assertEquals(0.5f, Wc2Activity.getEffectsVolume(), 0);
    }
}
