/*
 * Loads and holds the game's shared graphics, font, sounds and music as public static fields. load
 * queues a texture atlas, a FreeType font rendered at size 160, three sounds and ten music tracks
 * on the given AssetManager, then blocks until they are ready. create must follow on the same
 * manager: it pulls the assets into the fields, cuts sprites from the atlas, flips most of them
 * and builds the explosion animation. dispose releases the atlas, sounds, music and font.
 */
package ru.veldemex.robat.loder;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

/**
 * Класс хранит ссылки на текстуры используемых игровых элементов,
 * загружает звуковые ресурсы,
 * создаёт анимацию эффекта взрыва.
 */

public class ResourceLoader {

    /**
     * Seconds each explosion frame is shown; with six frames one blast lasts 0.72 seconds.
     */
    private static final float FRAME_DURATION = 0.12f;

    public static Sprite note1;
    public static Sprite note2;
    public static Sprite note3;
    public static Sprite note4;
    public static Sprite note5;
    public static Sprite deadBody;
    public static Sprite instrument;
    public static Sprite joystickCircle;
    public static Sprite joystickPointer;
    public static Sprite gear;
    public static Sprite upgrade;
    public static Sprite downgrade;
    public static Sprite health;
    public static Sprite silentRadius;

    public static BitmapFont loadedFont;
    public static Sound begin;
    public static Sound dead;
    public static Sound reloadFast;
    public static Sound reloadSlow;
    public static Sound win;

    public static Music music1;
    public static Music music2;
    public static Music music3;
    public static Music music4;
    public static Music music5;
    public static Music music6;
    public static Music music7;
    public static Music music8;
    public static Music music9;
    public static Music music10;

    /**
     * ChooseType.chooseBody also cuts "a" + n sprites from this atlas, so it has to be set by
     * create before those calls.
     */
    public static TextureAtlas atlas;
    public static Animation<TextureRegion> blastAnimation;

    public static void load(final AssetManager assetManager) {
        assetManager.load("texture/texture.pack", TextureAtlas.class);
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // Both loaders are registered before the font is queued below: the .ttf BitmapFont loader
        // builds its font through the FreeType generator loader, and without them the manager has
        // no loader for a .ttf BitmapFont.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = "fonts/myFont.ttf";
        parameter.fontParameters.size = 160;
        // "myFont.ttf" is only the key the font is stored under; the file actually read is the
        // fontFileName set above, and create fetches the font with this same key.
        assetManager.load("myFont.ttf", BitmapFont.class, parameter);

        assetManager.load("sounds/DeadSound.mp3", Sound.class);
        assetManager.load("sounds/Begin.mp3", Sound.class);
        assetManager.load("sounds/Win.mp3", Sound.class);

        assetManager.load("sounds/Music1.mp3", Music.class);
        assetManager.load("sounds/Music2.mp3", Music.class);
        assetManager.load("sounds/Music3.mp3", Music.class);
        assetManager.load("sounds/Music4.mp3", Music.class);
        assetManager.load("sounds/Music5.mp3", Music.class);
        assetManager.load("sounds/Music6.mp3", Music.class);
        assetManager.load("sounds/Music7.mp3", Music.class);
        assetManager.load("sounds/Music8.mp3", Music.class);
        assetManager.load("sounds/Music9.mp3", Music.class);
        assetManager.load("sounds/Music10.mp3", Music.class);

        // Blocks the calling thread until every queued asset is loaded, so create can call get
        // right away without checking progress.
        assetManager.finishLoading();
    }

    public static void create(final AssetManager assetManager) {
        // Each key must match one queued in load exactly; AssetManager.get throws for an asset
        // that was never loaded.
        atlas = assetManager.get("texture/texture.pack");
        loadedFont = assetManager.get("myFont.ttf");

        begin = assetManager.get("sounds/Begin.mp3");
        dead = assetManager.get("sounds/DeadSound.mp3");
        win = assetManager.get("sounds/Win.mp3");

        music1 = assetManager.get("sounds/Music1.mp3");
        music2 = assetManager.get("sounds/Music2.mp3");
        music3 = assetManager.get("sounds/Music3.mp3");
        music4 = assetManager.get("sounds/Music4.mp3");
        music5 = assetManager.get("sounds/Music5.mp3");
        music6 = assetManager.get("sounds/Music6.mp3");
        music7 = assetManager.get("sounds/Music7.mp3");
        music8 = assetManager.get("sounds/Music8.mp3");
        music9 = assetManager.get("sounds/Music9.mp3");
        music10 = assetManager.get("sounds/Music10.mp3");

        // The six explosion frames are kept only in the animation built below and, unlike most
        // sprites here, are not flipped.
        Sprite blast1 = atlas.createSprite("Boom1");
        Sprite blast2 = atlas.createSprite("Boom2");
        Sprite blast3 = atlas.createSprite("Boom3");
        Sprite blast4 = atlas.createSprite("Boom4");
        Sprite blast5 = atlas.createSprite("Boom5");
        Sprite blast6 = atlas.createSprite("Boom6");

        note1 = atlas.createSprite("Note1");
        note2 = atlas.createSprite("Note2");
        note3 = atlas.createSprite("Note3");
        note4 = atlas.createSprite("Note4");
        note5 = atlas.createSprite("Note5");

        deadBody = atlas.createSprite("DeadPiano");
        instrument = atlas.createSprite("Instrument");

        gear  = atlas.createSprite("Gear");
        health = atlas.createSprite("Life");
        upgrade = atlas.createSprite("Upgrade");
        downgrade = atlas.createSprite("Downgrade");
        silentRadius = atlas.createSprite("Radius");

        joystickCircle = atlas.createSprite("Joystick");
        joystickPointer = atlas.createSprite("JoystickPointer");

        // Each sprite is flipped vertically once; Instrument and the explosion frames stay
        // unflipped. createSprite returns a new Sprite on every call, so a second create starts
        // from unflipped sprites again and the flips do not stack.
        note1.flip(false,true);
        note2.flip(false,true);
        note3.flip(false,true);
        note4.flip(false,true);
        note5.flip(false,true);
        deadBody.flip(false,true);
        gear.flip(false,true);
        health.flip(false,true);
        upgrade.flip(false,true);
        downgrade.flip(false,true);
        silentRadius.flip(false,true);
        joystickCircle.flip(false,true);
        joystickPointer.flip(false,true);

        TextureRegion[] blastSprites = {blast1, blast2, blast3, blast4, blast5, blast6};
        // In NORMAL mode the frames play once; asking for a frame after 0.72 seconds keeps
        // returning Boom6 instead of looping.
        blastAnimation = new Animation<>(FRAME_DURATION, blastSprites);
        blastAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    /**
     * Every Sprite created in create, and the explosion frames, draws from the atlas texture, so
     * none of them may be drawn after this call.
     */
    public static void dispose() {
        atlas.dispose();

        begin.dispose();
        dead.dispose();
        win.dispose();

        music1.dispose();
        music2.dispose();
        music3.dispose();
        music4.dispose();
        music5.dispose();
        music6.dispose();
        music7.dispose();
        music8.dispose();
        music9.dispose();
        music10.dispose();

        loadedFont.dispose();
    }
}
