/*
 * Keeps the game's saved progress and settings in a libGDX Preferences store named "Royale
 * Battle". load must run before any other method, because it assigns the shared static preferences
 * field. It writes defaults only for keys not yet present, so an existing save keeps its values,
 * and then flushes. Each setter writes one key and flushes at once, and each getter reads back the
 * stored value.
 */
package ru.veldemex.robat.loder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Класс для сохранения достигнутых результатов.
 */

public class ProgressLoader {

    private static final int PIANO_SKINS = 127;
    private static final int EN = 39;
    private static Preferences preferences;

    public static void load() {
        preferences = Gdx.app.getPreferences("Royale Battle");

        if (!preferences.contains("Version")) {
            preferences.putInteger("Version", 1);
        }
        // The check looks only at skin 1's key: on a first run skin 1 starts unlocked and skins 2
        // to 127 locked, and once that key exists none of the flags is rewritten.
        if (!preferences.contains("PianoSkin 1")) {
            preferences.putBoolean("PianoSkin 1", true);
            for (int i = 2; i <= PIANO_SKINS; ++i) {
                preferences.putBoolean("PianoSkin " + i, false);
            }
        }
        if (!preferences.contains("Volume")) {
            preferences.putFloat("Volume", 0.25f);
        }
        if (!preferences.contains("Score")) {
            preferences.putInteger("Score", 0);
        }
        if (!preferences.contains("CurrentSkin")) {
            preferences.putInteger("CurrentSkin", 1);
        }
        if (!preferences.contains("Win")) {
            preferences.putBoolean("Win", false);
        }
        if (!preferences.contains("EN")) {
            preferences.putInteger("EN", EN);
        }

        preferences.flush();
    }

    public static void setPianoSkin(int nSkin) {
        preferences.putBoolean("PianoSkin " + nSkin, true);
        preferences.flush();
    }
    /**
     * A skin number that was never written reads as false, the libGDX default for a missing
     * boolean.
     */
    public static boolean getPianoSkin(int nSkin){
        return preferences.getBoolean("PianoSkin " + nSkin);
    }

    public static void setCurrentSkin(int nSkin) {
        preferences.putInteger("CurrentSkin", nSkin);
        preferences.flush();
    }
    public static int getCurrentSkin() {
        return preferences.getInteger("CurrentSkin");
    }

    public static void setVolume(float volume) {
        preferences.putFloat("Volume", volume);
        preferences.flush();
    }
    public static float getVolume() {
        return preferences.getFloat("Volume");
    }

    public static void setScore(int score) {
        preferences.putInteger("Score", score);
        preferences.flush();
    }

    public static int getScore() {
        return preferences.getInteger("Score");
    }

    public static void setRecord(int record) {
        preferences.putInteger("Record", record);
        preferences.flush();
    }
    /**
     * Record gets no default in load; the first read stores the constant 39 (not the current
     * stored EN) and flushes, and later reads return that value until setRecord replaces it.
     */
    public static int getRecord() {
        if (!preferences.contains("Record")) {
            preferences.putInteger("Record", EN);
            preferences.flush();
        }

        return preferences.getInteger("Record");
    }

    /**
     * Marks a win and, while the stored EN is below 90, raises it by 10: from the default 39 it
     * goes 49, 59, 69, 79, 89, 99 and then stops growing.
     */
    public static void setWin() {
        preferences.putBoolean("Win", true);
        if (getEnemiesSum() < 90) {
            preferences.putInteger("EN", preferences.getInteger("EN") + 10);
        }
        preferences.flush();
    }
    public static boolean getWin() {
        return preferences.getBoolean("Win");
    }

    public static int getEnemiesSum() {
        return preferences.getInteger("EN");
    }
}
