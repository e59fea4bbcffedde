package ru.veldemex.robat.loder;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Класс с набором методов и параметров для генерации элементов игрового процесса.
 */

public class ChooseType {

    private static final float BASIC_ENEMY_SHOOT_DELAY = 0.65f;
    private static final float BASIC_SHOOT_DELAY = 0.3f;

    /**
     * Returns the shared sprite from ResourceLoader rather than a copy, so every caller gets the
     * same instance. Any n outside 1 to 5 gives null.
     */
    public static Sprite chooseNote(int n) {
        Sprite note = null;
        switch (n) {
            case 1:
                note = ResourceLoader.note1;
                break;
            case 2:
                note = ResourceLoader.note2;
                break;
            case 3:
                note = ResourceLoader.note3;
                break;
            case 4:
                note = ResourceLoader.note4;
                break;
            case 5:
                note = ResourceLoader.note5;
                break;
        }

        return note;
    }

    public static Sprite chooseBody(int n) {
        return ResourceLoader.atlas.createSprite("a" + n);
    }

    /**
     * The result is {damage, speed, shot delay}, and any n other than 1 to 5 uses the default row.
     * For the player (forPlayer true), 0.3 is added to the delay, so n = 5 gives 0.7. For an enemy,
     * damage is scaled by 0.8, speed by 0.75 and (delay + 0.65) by 100, so n = 1 gives 60.
     */
    public static float[] params(int n, boolean forPlayer) {
        float damage = 0;
        float speed = 0;
        float reload = 0;

        switch (n) {
            default:
                reload = 0;
                damage = 1.0f;
                speed = 14.0f;
                break;
            case 1:
                reload = - 0.05f;
                damage = 1.25f;
                speed = 14.0f;
                break;
            case 2:
                reload = - 0.01f;
                damage = 2.2f;
                speed = 11.5f;
                break;
            case 3:
                reload = 0.1f;
                damage = 4.0f;
                speed = 9.0f;
                break;
            case 4:
                reload = 0.2f;
                damage = 6.0f;
                speed = 8.0f;
                break;
            case 5:
                reload = 0.4f;
                damage = 9.0f;
                speed = 6.0f;
                break;
        }

        float[] array = new float[3];

        if (forPlayer) {
            array[0] = damage;
            array[1] = speed;
            array[2] = reload + BASIC_SHOOT_DELAY;
        }
        else {
            array[0] = 0.8f * damage;
            array[1] = 0.75f * speed;
            array[2] = (reload + BASIC_ENEMY_SHOOT_DELAY) * 100;
        }

        return array;
    }
}
