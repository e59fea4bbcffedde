/*
 * Game-wide settings: virtual screen size, the pixel-to-world conversion, grid and joystick sizes,
 * and Box2D collision category bits. Each category bit is a distinct single bit, so any set of
 * them can be OR-ed into a mask without overlap.
 */
package ru.veldemex.robat;

public class Constants {
    //====================================================================
    //             ***   Configurations ***
    //
    private static final int SCALE = 5;
    /**
     * 160 * 5 gives an 800-pixel-wide virtual screen.
     */
    public static final int WIDTH = 160 * SCALE;
    public static final int HEIGHT = 480;

    public final static boolean DEBUG = false;

    public static final float CAMERA_SCALE = 1f;
    /**
     * Pixel sizes divided by PPM become world units, so CELL 60 becomes about 6.67 units.
     */
    public static final float PPM = 9f;
    public static final int CELL = 60;

    public static final int WORLD_SIZE = 4000;

    public static final int MAP_SCALE = 3;

    /**
     * Two cells, so 120 pixels.
     */
    public static final int JOYSTICK_SIZE = 2 * CELL;
    //
    //              =========================
    //====================================================================

    //***************** Collision category bits ******************

    public static final short PLAYER_BIT = 0x0002;
    /**
     * Bits are not in numeric order by name: HP_BIT 0x0100 sits above POINT_BIT 0x0080.
     */
    public static final short BLOCK_BIT = 0x0004;
    public static final short ENEMY_BIT = 0x0008;
    public static final short ENEMY_SHOOT_AREA_BIT = 0x0010;
    public static final short ENEMY_VIEW_AREA_BIT = 0x0020;
    public static final short HP_BIT = 0x0100;
    public static final short POINT_BIT = 0x0080;
    public static final short UPGRADE_BIT = 0x0040;
    public static final short BULLET_BIT = 0x0200;
    public static final short INSTRUMENT_BIT = 0x0400;
    public static final short PLAYER_AREA_BIT = 0x0800;
    //****************************************************
}
