/*
 * Scene2d overlay for the game screen: a top-left table shows score and remaining enemies, a
 * column of key images on the left serves as the ammo gauge, and two pedals on the right drive the
 * player's move flag and GameWorld's fire flag. fire, reload and update share
 * curNumberOfPressedKeys and reloading: each shot slides the next key left, an empty gauge or the
 * invisible reload button starts a slide back, and update ends the reload once the animation on
 * key 0 is done. update also runs act and draw, so it is the HUD's per-frame call.
 */
package ru.veldemex.robat.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.Locale;

import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;

public class Hud extends Stage implements Disposable {

    private static final float GEAR_SIZE = 22;

    /**
     * A 960-pixel-high screen gives 2, doubling the label font scale.
     */
    private final float pp;  // масштаб относительно высоты экрана 480
    private GameWorld gameWorld;
    private BitmapFont font;

    private boolean reloading;

    private float keySize;
    /**
     * Spacing between key positions per tone: height/52 for tone 1 up to height/36 for tone 5, so
     * fewer keys spread further apart; on a 480-pixel screen about 9.2 and 13.3.
     */
    private float tone1KeySize, tone2KeySize, tone3KeySize, tone4KeySize, tone5KeySize;
    /**
     * numberOfKeys is the shot capacity of the current tone; curNumberOfPressedKeys counts shots
     * since the last reload.
     */
    private int numberOfKeys, curNumberOfPressedKeys;

    /**
     * Все кнопки стрельбы.
     */
    private ArrayList<Image> keys;

    /**
     * Second gear icon parked off-screen to the left; addScore plays it flying from the centre to
     * the top-left corner.
     */
    private Image flyingGear;
    private Label enemyLabel;
    private int enemyLeft;
    private Label scoreLabel;

    /**
     * Используется разметка сцены при отображении кнопок.
     */
    public Hud(GameWorld gameWorld, Skin skin) {
        this.gameWorld = gameWorld;

        pp = Gdx.graphics.getHeight() / 480f;

        // The layout below is built from getWidth and getHeight, which come from this viewport, so
        // it is updated before initHud.
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        //Очки, счётчик врагов, клавиши и педали
        initHud(skin);
        // Needs the keys built by initHud; the gauge starts at the player's current tone.
        setNewMelody(gameWorld.getPlayer().getMelodyTone());
    }

    private void initHud(Skin skin) {
        font = ResourceLoader.loadedFont;
        // %06d pads to six digits: a score of 42 shows as 000042.
        scoreLabel = new Label(String.format(Locale.US, "%06d", ProgressLoader.getScore()),
                new Label.LabelStyle(font, Color.BLACK));
        scoreLabel.setFontScale(pp * .30f);
        Image gear = new Image(skin, "Gear");
        gear.setSize(getWidth() / GEAR_SIZE, getWidth() / GEAR_SIZE);
        flyingGear = new Image(skin, "Gear");
        flyingGear.setSize(getWidth() / GEAR_SIZE, getWidth() / GEAR_SIZE);
        flyingGear.setPosition(-flyingGear.getWidth(), 0);
        addActor(flyingGear);

        enemyLeft = ProgressLoader.getEnemiesSum();
        enemyLabel = new Label(String.format(Locale.US, "%02d", enemyLeft),
                new Label.LabelStyle(font, Color.BLACK));
        enemyLabel.setFontScale(pp * .30f);
        Image enemyIcon = new Image(skin, "a1");
        enemyIcon.setSize(getWidth() / GEAR_SIZE, getWidth() / GEAR_SIZE);
        Table leftTable = new Table();
        leftTable.add(gear);
        // Cell indices follow add order: 0 gear, 1 score, 2 enemy icon, 3 enemy count; adding a
        // cell earlier would shift the index used below.
        leftTable.getCells().get(0).size(getWidth() / GEAR_SIZE,
                getWidth() / GEAR_SIZE);
        leftTable.add(scoreLabel).left().padBottom(enemyIcon.getImageHeight() / 2);
        leftTable.row();
        leftTable.add(enemyIcon);
        leftTable.getCells().get(2).size(getWidth() / GEAR_SIZE,
                getWidth() / GEAR_SIZE);
        leftTable.add(enemyLabel).padLeft(enemyIcon.getWidth() / 2);
        leftTable.left().top().setFillParent(true);
        addActor(leftTable);

        // Key width, 18% of the height; also the distance a key slides on each shot and each
        // reload.
        keySize = getHeight() / 10 * 1.8f;
        keys = new ArrayList<>();

        float pedalSize = getHeight() / 10 * 2.5f * 0.55f;
        tone1KeySize = getHeight() / 2 / 13 / 2;
        tone2KeySize = getHeight() / 2 / 12 / 2;
        tone3KeySize = getHeight() / 2 / 11 / 2;
        tone4KeySize = getHeight() / 2 / 10 / 2;
        tone5KeySize = getHeight() / 2 / 9 / 2;

        // keys ends up with 13 images: FirstKey, 11 alternating BlackKey and WhiteKey starting
        // with black, then LastKey at index 12, which setNewMelody always uses as the top key.
        Image firstKey = new Image(skin, "FirstKey");
        firstKey.setSize(keySize, tone1KeySize);
        firstKey.setPosition(0, tone1KeySize);
        addActor(firstKey);
        keys.add(firstKey);
        for (int i = 0; i < 11; i++) {
            Image image;
            if (i % 2 == 0) image = new Image(skin, "BlackKey");
            else image = new Image(skin, "WhiteKey");
            image.setSize(keySize, tone1KeySize);
            image.setPosition(0, tone1KeySize);
            addActor(image);
            keys.add(image);
        }
        Image lastKey = new Image(skin, "LastKey");
        lastKey.setSize(keySize, tone1KeySize);
        lastKey.setPosition(0, tone1KeySize);
        addActor(lastKey);
        keys.add(lastKey);
        firstKey.setAlign(0);

        ImageButton reloadButton = new ImageButton(skin, "invisible");
        reloadButton.setSize(keySize, getHeight() / 4);
        // Covers the band from height/2 − height/16 to height/2 + 3·height/16 over the keyboard.
        reloadButton.setPosition(0, getHeight() / 2 - reloadButton.getHeight() / 4);
        reloadButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!reloading) {
                    reload(true);
                }
            }
        });
        addActor(reloadButton);

        ImageButton rPedal = new ImageButton(skin, "rightPedal");
        rPedal.setSize(pedalSize, pedalSize);
        rPedal.setPosition(getWidth() - rPedal.getWidth(), 0);
        rPedal.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameWorld.getPlayer().move = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                gameWorld.getPlayer().move = false;
            }
        });
        addActor(rPedal);

        ImageButton lPedal = new ImageButton(skin, "leftPedal");
        lPedal.setSize(pedalSize, pedalSize);
        lPedal.setPosition(getWidth() - lPedal.getWidth(), keySize * 2);
        lPedal.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                gameWorld.setFire(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                gameWorld.setFire(false);
            }
        });
        addActor(lPedal);
    }

    public void addScore() {
        // The score is stored in ProgressLoader, and the label is refreshed from it after the
        // increment.
        ProgressLoader.setScore(ProgressLoader.getScore() + 1);

        flyingGear.setPosition(getWidth() / 2 - flyingGear.getWidth() / 2,
                getHeight() / 2 - flyingGear.getHeight() / 2);
        flyingGear.addAction(Actions.moveTo(0, getHeight(), .5f));

        scoreLabel.setText(String.format(Locale.US, "%06d", ProgressLoader.getScore()));
    }

    /**
     * Установка необходимых значений для текущей мелодии.
     *
     * @param melodyTone Текущая мелодия. Значение брать из Player.getMelodyTone()
     *                   {@link ru.veldemex.robat.objects.Player#getMelodyTone()}
     */
    public void setNewMelody(int melodyTone) {
        // Tone 1 and any value outside 2 to 5 use all 13 keys with the tone-1 spacing.
        numberOfKeys = 13;

        for (Image key : this.keys) key.setVisible(false);

        float curKeySize = tone1KeySize;
        switch (melodyTone) {
            case 2: {
                numberOfKeys = 11;
                curKeySize = tone2KeySize;
                break;
            }
            case 3: {
                numberOfKeys = 9;
                curKeySize = tone3KeySize;
                break;
            }
            case 4: {
                numberOfKeys = 7;
                curKeySize = tone4KeySize;
                break;
            }
            case 5: {
                numberOfKeys = 5;
                curKeySize = tone5KeySize;
                break;
            }
        }

        // numberOfKeys / 2 is integer division. For 13 keys n starts at (int) -6.5 = -6 and the
        // loop runs while n < 5.5, so keys 0 to 11 sit -6 to 5 spacings from mid-height; for 5
        // keys n runs -2 to 1 over keys 0 to 3. Each image is ten spacings tall, so neighbours
        // overlap.
        int n = (int) -(numberOfKeys / 2 + 0.5);
        for (int i = 0; n < numberOfKeys / 2 - 0.5; i++, n++) {
            keys.get(i).setSize(keySize, curKeySize * 10);
            keys.get(i).setPosition(0, getHeight() / 2 + n * curKeySize);
        }
        // The first numberOfKeys - 1 images plus LastKey make numberOfKeys visible keys; the
        // images between them stay hidden.
        for (int i = 0; i < numberOfKeys - 1; i++) keys.get(i).setVisible(true);
        keys.get(keys.size() - 1).setVisible(true);
        keys.get(keys.size() - 1).setSize(keySize, curKeySize * 10);
        // LastKey goes one spacing above the highest placed key: 6 spacings up for 13 keys, 2 for
        // 5 keys.
        keys.get(keys.size() - 1).setPosition(0, getHeight() / 2 + curKeySize * (numberOfKeys / 2f - 0.5f));
        curNumberOfPressedKeys = 0;
    }

    public void update() {
        // Key 0 acts as the timer for the whole reload: all slides start together with one
        // duration, so when its action list is empty the gauge is full and offsets are snapped to
        // 0.
        if (reloading && keys.get(0).getActions().size == 0) {
            curNumberOfPressedKeys = 0;
            reloading = false;
            for (int i = 0; i < numberOfKeys - 1; i++) keys.get(i).setX(0);
            keys.get(keys.size() - 1).setX(0);
        }

        // Keys pushed right of half a key width are put back at 0, keeping the column aligned
        // after a slide back.
        for (int i = 0; i < numberOfKeys - 1; i++) {
            if (keys.get(i).getX() > keySize / 2) keys.get(i).setX(0);
        }
        if (keys.get(keys.size() - 1).getX() > keySize / 2) {
            keys.get(keys.size() - 1).setX(0);
        }
        // act() without an argument takes the frame time from Gdx.graphics; drawing follows so
        // this frame shows moved keys.
        act();
        draw();
    }

    public void enemyKilled() {
        enemyLeft--;
        enemyLabel.setText(String.format(Locale.US, "%02d", enemyLeft));
        if (enemyLeft < 1) gameWorld.win();
    }

    /**
     * Анимация нажатия клавиши при выстреле.
     */
    public boolean fire() {
        // Each accepted shot uses one key: the first numberOfKeys - 1 shots slide keys 0, 1 and so
        // on, and the last slides LastKey. With 5 keys, shots 1 to 4 move keys 0 to 3 and shot 5
        // moves key 12.
        if (!reloading && curNumberOfPressedKeys < numberOfKeys) {
            if (curNumberOfPressedKeys < numberOfKeys - 1) {
                keys.get(curNumberOfPressedKeys).addAction(Actions.moveBy(-keySize, 0, .2f));
            } else {
                keys.get(keys.size() - 1).addAction(Actions.moveBy(-keySize, 0, .2f));
            }
            curNumberOfPressedKeys++;
            return true;
        }
        // An empty gauge starts the slow reload and refuses the shot; during a reload every call
        // returns false without starting another.
        if (!reloading) reload(false);
        return false;
    }

    /**
     * Перезарядка. Анимация.
     *
     * @param fast true - быстрая перезарядка.
     */
    public void reload(boolean fast) {
        float reloadDelay;
        if (fast) reloadDelay = 0.5f;
        else reloadDelay = 1.2f;
        // Keys 0 to cur-2 slide back here; the key of the last shot is handled below, since after
        // a full gauge that shot moved LastKey rather than key cur-1.
        for (int i = 0; i < curNumberOfPressedKeys - 1; i++) {
            keys.get(i).addAction(Actions.moveBy(keySize, 0, reloadDelay));
        }
        // fire starts the slow reload only on an empty gauge, when LastKey has been pressed.
        if (!fast) {
            keys.get(keys.size() - 1).addAction(Actions.moveBy(keySize, 0, reloadDelay));
        } else {
            if (curNumberOfPressedKeys > 0)
                keys.get(curNumberOfPressedKeys - 1).addAction(Actions.moveBy(keySize, 0, reloadDelay));
            // LastKey is slid back only when it sits more than half a key to the left.
            if (keys.get(keys.size() - 1).getX() < -keySize / 2) {
                keys.get(keys.size() - 1).addAction(Actions.moveBy(keySize, 0, reloadDelay));
            }
        }
        reloading = true;
    }

    public void restart() {
        // Refills the gauge at tone 1 and reloads the enemy count from ProgressLoader.
        setNewMelody(1);
        enemyLeft = ProgressLoader.getEnemiesSum();
        enemyLabel.setText(String.format(Locale.US, "%02d", enemyLeft));
    }

    public int getEnemyLeft() {
        return enemyLeft;
    }

    @Override
    public void dispose() {
        // Only the Stage is disposed; the font comes from ResourceLoader and is not released here.
        super.dispose();
    }

}
