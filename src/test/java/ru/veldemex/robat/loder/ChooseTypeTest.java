/*
 * Checks ChooseType's two lookups: params, which for a type and a player flag gives speed, radius
 * and delay, and chooseNote, which maps tones 1 to 5 to ResourceLoader's shared sprites.
 */
package ru.veldemex.robat.loder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import ru.veldemex.robat.HeadlessGame;

public class ChooseTypeTest {

    @Test
    public void paramsGiveSpeedRadiusAndDelayForPlayerAndEnemy() {
        assertArrayEquals(new float[]{1.25f, 14, 0.25f}, ChooseType.params(1, true), 1e-6f);
        assertArrayEquals(new float[]{9, 6, 0.7f}, ChooseType.params(5, true), 1e-6f);
        // Type 0 for the player gives 1, 14 and 0.3 rather than type 1's values.
        assertArrayEquals(new float[]{1, 14, 0.3f}, ChooseType.params(0, true), 1e-6f);
        assertArrayEquals(new float[]{1, 10.5f, 60}, ChooseType.params(1, false), 1e-4f);
        assertArrayEquals(new float[]{0.8f, 10.5f, 65}, ChooseType.params(6, false), 1e-4f);
    }

    @Test
    public void chooseNoteHandsOutTheSharedSpriteOfTones1To5() {
        // Starting a game loads the note sprites first.
        new HeadlessGame().start();
        assertSame(ResourceLoader.note1, ChooseType.chooseNote(1));
        assertSame(ResourceLoader.note5, ChooseType.chooseNote(5));
        // Tones outside 1 to 5 give null.
        assertNull(ChooseType.chooseNote(0));
        assertNull(ChooseType.chooseNote(6));
    }
}
