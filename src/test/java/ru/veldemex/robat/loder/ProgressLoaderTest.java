/*
 * Checks the progress that ProgressLoader holds statically: the defaults load writes into empty
 * preferences, that a second load keeps values already saved, and how wins raise the enemy count.
 */
package ru.veldemex.robat.loder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ru.veldemex.robat.HeadlessGame;

public class ProgressLoaderTest {

    @Before
    public void freshProgress() {
        // A new HeadlessGame clears the preferences, so load starts from nothing.
        new HeadlessGame();
        ProgressLoader.load();
    }

    @Test
    public void defaultsAreWrittenOnlyWhereMissing() {
        // By default only skin 1 is owned, with volume 0.25, score 0, current skin 1, no win, and
        // 39 for both the enemy count and the record.
        assertTrue(ProgressLoader.getPianoSkin(1));
        assertFalse(ProgressLoader.getPianoSkin(2));
        assertFalse(ProgressLoader.getPianoSkin(127));
        assertEquals(0.25f, ProgressLoader.getVolume(), 0);
        assertEquals(0, ProgressLoader.getScore());
        assertEquals(1, ProgressLoader.getCurrentSkin());
        assertFalse(ProgressLoader.getWin());
        assertEquals(39, ProgressLoader.getEnemiesSum());
        assertEquals(39, ProgressLoader.getRecord());

        ProgressLoader.setScore(5);
        ProgressLoader.setVolume(0);
        ProgressLoader.setPianoSkin(2);
        ProgressLoader.setCurrentSkin(2);
        ProgressLoader.setRecord(7);
        // Loading again must not overwrite the values set above with defaults.
        ProgressLoader.load();
        assertEquals(5, ProgressLoader.getScore());
        assertEquals(0, ProgressLoader.getVolume(), 0);
        assertTrue(ProgressLoader.getPianoSkin(2));
        assertEquals(2, ProgressLoader.getCurrentSkin());
        assertEquals(7, ProgressLoader.getRecord());
    }

    @Test
    public void eachWinAddsTenEnemiesUpTo99() {
        // From 39, each win adds 10 until the count reaches 99, where it stays.
        for (int expected : new int[]{49, 59, 69, 79, 89, 99, 99}) {
            ProgressLoader.setWin();
            assertEquals(expected, ProgressLoader.getEnemiesSum());
        }
        assertTrue(ProgressLoader.getWin());
    }
}
