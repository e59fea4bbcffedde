/*
 * Reads a level's blocks as x, y, z triples.
 */
package ru.veldemex.robat.loder;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import java.util.List;

import ru.veldemex.robat.HeadlessGame;

public class FileLoaderTest {

    @Test
    public void readsBlockTriplesAndWrapsLevelsBy50() {
        // Only builds the headless app so that Gdx.files is set.
        new HeadlessGame();
        FileLoader loader = new FileLoader();
        // Level 53 wraps to level 3, which the second load shows with the same two blocks.
        loader.load(53);
        assertEquals(List.of(new Vector3(1, 2, 3), new Vector3(40, 50, 60)), loader.getBlockList());
        loader.load(3);
        assertEquals(2, loader.getBlockList().size());
    }
}
