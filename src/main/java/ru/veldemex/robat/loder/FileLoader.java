/*
 * Reads obstacle positions from a level text file into one reusable list of Vector3 values. load
 * picks the file by level modulo 50, empties the previous list and scans whitespace-separated
 * tokens, turning each "Block" followed by three integers into one vector; tokens that are not
 * "Block" are skipped one at a time.
 */
package ru.veldemex.robat.loder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Класс считывает из файла уровня параметры препятствий.
 */

public class FileLoader{

    private final ArrayList<Vector3> blockList = new ArrayList<>();
    private int planeAppearance;

    public void load(final int level) {
        // Levels wrap every 50: level 53 reads "levels/level 3" and level 50 reads "levels/level
        // 0".
        int k = level % 50;
        blockList.clear();
        planeAppearance = 0;
        FileHandle file = Gdx.files.internal("levels/level " + k);
        StringTokenizer tokenizer = new StringTokenizer(file.readString());

        while (tokenizer.hasMoreTokens()) {
            if (tokenizer.nextToken().equals("Block")) {
                Vector3 vector = new Vector3(
                        Integer.parseInt(tokenizer.nextToken()),
                        Integer.parseInt(tokenizer.nextToken()),
                        Integer.parseInt(tokenizer.nextToken()));
                blockList.add(vector);
            }
        }
    }

    /**
     * Returns the live list, so the next load clears and refills what the caller holds.
     */
    public ArrayList<Vector3> getBlockList() {
        return blockList;
    }

    public int getPlaneAppearance() {
        return planeAppearance;
    }
}
