/*
 * Plays the game's sound effects and background music at the volume that ProgressLoader reports.
 * The constructor copies already loaded clips from ResourceLoader's static fields, so those must
 * be loaded before a Media is built. musicPlay(true) must run before playerDead, win, musicControl
 * or setMute, since only it picks a track into currentMusic; changeSound and dispose tolerate a
 * missing track. The mute flag drops the track's volume to zero and skips the player-death clip.
 */
package ru.veldemex.robat.tools;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;

public class Media {
    private Sound begin, dead, win;
    private Music music1, music2, music3, music4, music5, music6, music7,
            music8, music9, music10, currentMusic;
    private Random random = new Random();
    private boolean mute;

    public Media() {
        initSounds();
    }

    private void initSounds() {
        this.begin = ResourceLoader.begin;
        this.dead = ResourceLoader.dead;
        this.win = ResourceLoader.win;
        this.music1 = ResourceLoader.music1;
        this.music2 = ResourceLoader.music2;
        this.music3 = ResourceLoader.music3;
        this.music4 = ResourceLoader.music4;
        this.music5 = ResourceLoader.music5;
        this.music6 = ResourceLoader.music6;
        this.music7 = ResourceLoader.music7;
        this.music8 = ResourceLoader.music8;
        this.music9 = ResourceLoader.music9;
        this.music10 = ResourceLoader.music10;
    }

    /**
     * random.nextInt(10) + 1 ranges over 1 to 10, so every draw reaches a case and currentMusic is
     * always assigned; for example, a draw of 0 selects music1. Looping is switched on for
     * whichever track is picked.
     */
    private void chooseMusic() {
        switch (random.nextInt(10) + 1) {
            case 1:
                currentMusic = music1;
                break;
            case 2:
                currentMusic = music2;
                break;
            case 3:
                currentMusic = music3;
                break;
            case 4:
                currentMusic = music4;
                break;
            case 5:
                currentMusic = music5;
                break;
            case 6:
                currentMusic = music6;
                break;
            case 7:
                currentMusic = music7;
                break;
            case 8:
                currentMusic = music8;
                break;
            case 9:
                currentMusic = music9;
                break;
            case 10:
                currentMusic = music10;
                break;
        }
        currentMusic.setLooping(true);
    }

    public void update() {
    }

    public void begin() {
        begin.play(ProgressLoader.getVolume());
    }

    public void enemyDead() {
        // Enemy deaths reuse the death clip at 80% of the set volume, for example 0.8 when the
        // volume is 1.0.
        dead.play(ProgressLoader.getVolume() * .8f);
    }

    public void playerDead() {
        // The music stops even when muted; the mute flag only decides whether the death clip
        // plays.
        currentMusic.stop();
        if (!mute) {
            dead.play(ProgressLoader.getVolume());
        }
    }

    public void win() {
        // Stopping rather than pausing rewinds the track, so a later musicPlay(false) restarts it
        // from the beginning.
        musicControl(false);
        win.play(ProgressLoader.getVolume());
    }

    public void musicPlay(boolean choose) {
        if (choose) {
            chooseMusic();
            // Music.setPosition takes seconds, so the random 0 to 4999 milliseconds are divided by
            // 1000: each new track starts within its first five seconds.
            currentMusic.setPosition(random.nextInt(5000) / 1000f);
        }
        // Runs for both new and resumed tracks, so a volume change made while the music was
        // stopped takes effect here.
        currentMusic.setVolume(ProgressLoader.getVolume());
        currentMusic.play();
    }

    public void musicControl(boolean pause) {
        // A pause keeps the playback position for a later musicPlay(false), while stop resets it.
        if (pause) {
            currentMusic.pause();
        } else {
            currentMusic.stop();
        }
    }

    public void changeSound() {
        // No track exists until the first musicPlay(true), so a volume change before then is
        // ignored.
        if (currentMusic != null) {
            currentMusic.setVolume(ProgressLoader.getVolume());
        }
    }

    public void setMute(boolean choosen) {
        mute = choosen;
        if (choosen) {
            currentMusic.setVolume(0);
        } else {
            currentMusic.setVolume(ProgressLoader.getVolume());
        }
    }

    /**
     * Only the current track is stopped here: the tracks belong to the AssetManager, which disposes
     * them, and a disposed Android track stays silent.
     */
    public void dispose() {
        if (currentMusic != null) {
            currentMusic.stop();
        }
    }
}
