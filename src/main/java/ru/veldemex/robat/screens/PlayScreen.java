/*
 * Runs the in-game screen. It builds a GameWorld and a GameRender, then lays a scene2d Stage over
 * them with play, parts, exit and volume controls, and shows or hides those controls as the match
 * moves between BEGIN, MATCH, PAUSE, WIN and LOOSE. The world reports the end of a match and
 * camera shakes through an IStateControl callback made in the constructor, which calls stateChange
 * and cameraShake here. show must run before render or any callback, because it creates the stage,
 * world, renderer and buttons that the other methods use. Volume is stored through ProgressLoader
 * on a 0..0.25 scale, and the slider shows it as 0..100.
 */
package ru.veldemex.robat.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.IAdHandler;
import ru.veldemex.robat.MyGame;
import ru.veldemex.robat.game.GameRender;
import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.tools.ScreenManager;
import ru.veldemex.robat.ui.InputHandler;

public class PlayScreen extends AbstractScreen {

    private Texture bg;
    private IAdHandler activityRequestHandler;
    private IStateControl stateControl;
    private GameWorld gameWorld;
    private GameRender render;
    private Stage stage;
    /**
     * Set only in show. dispose frees resources only when this is set, so disposing a screen that
     * was never shown does nothing.
     */
    private boolean gameWorldExist;
    private ImageButton playButton;
    private ImageButton partsButton;
    private ImageButton soundButton;
    private Image sound1, sound2, sound3;
    private Label finalScoreLabel;
    private Label recordScoreLabel;
    private Table finalScoreTable;
    /**
     * buttonSize is one sixth of the stage height. The two positions are bottom edges that centre
     * a button on two thirds and on one third of the height. For a height of 720, buttonSize is
     * 120, upButtonPosition is 420 and downButtonPosition is 180.
     */
    private float buttonSize;
    private float downButtonPosition;
    private float upButtonPosition;
    private Slider slider;
    private Table recordScoreTable;


    public PlayScreen(MyGame myGame) {
        super(myGame);
        activityRequestHandler = myGame.getMyIAdHandler();
        // The callback is built here so it exists before show passes it to GameWorld. Its calls
        // use render, stage and the buttons, which show creates.
        stateControl = new IStateControl() {
            @Override
            public void changeState(boolean win, int score) {
                stateChange(win, score);
            }

            @Override
            public void shakeCamera(float duration) {
                cameraShake(duration);
            }
        };
    }

    private void cameraShake(float effectTime) {
        render.shake(6.66666666f, effectTime);
    }

    @Override
    protected void update(float delta) {
    }


    @Override
    public void show() {
        stage = new Stage();
        bg = new Texture(Gdx.files.internal("MenuBG.png"));
        // The viewport is sized to the window before the stage height is read, so every size below
        // is worked out from the current window.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        buttonSize = stage.getHeight() / 6f;
        upButtonPosition = (stage.getHeight() / 3) * 2 - buttonSize / 2f;
        downButtonPosition = stage.getHeight() / 3 - buttonSize / 2f;
        // Assigns the inherited skin field. The skin is built over ResourceLoader.atlas, so that
        // atlas must already be loaded.
        skin = new Skin(Gdx.files.internal("skin.json"), ResourceLoader.atlas);
        gameWorld = new GameWorld(stateControl, skin);
        render = new GameRender(batch, gameWorld, camera);
        gameWorldExist = true;
        // The HUD gets each event first, then the stage, then InputHandler. A processor that
        // reports an event as handled stops the later ones from seeing it.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(gameWorld.getHud());
        im.addProcessor(stage);
        im.addProcessor(new InputHandler(gameWorld));
        Gdx.input.setInputProcessor(im);
        // Runs after the world exists, because the button listeners read and change gameWorld.
        initButtons();

    }

    private void initButtons() {

        slider = new Slider(0f, 100f, 1f, false, skin);
        // The slider is 40% of the stage width less one button wide. It is centred horizontally,
        // with its middle 0.3 of a button above the bottom edge.
        slider.setSize(stage.getWidth() * 0.4f - buttonSize, stage.getHeight() / 24f);
        slider.getStyle().knob.setMinHeight(buttonSize / 4f);
        slider.getStyle().knob.setMinWidth(buttonSize / 4f);
        slider.setPosition((stage.getWidth() / 2) - (slider.getWidth() / 2), buttonSize * 0.3f - slider.getHeight() / 2);
        // slider range 0..100 maps to volume 0..0.25
        slider.setValue(ProgressLoader.getVolume() * 400);
        // The value was set before this listener is attached, so the listener never runs before
        // sound1..3 exist. It runs on every event the slider receives, including the change that
        // setValue fires, and returns false so the event is not marked as handled. Dragging clears
        // mute and a value of 0 sets it. The level images come on above 10, 33 and 66, so a value
        // of 50 shows sound1 and sound2 only.
        slider.addListener(event -> {
            ProgressLoader.setVolume(slider.getValue() / 400f);
            if (slider.isDragging()) {
                soundButton.setChecked(false);
            }
            if (slider.getValue() == 0) {
                soundButton.setChecked(true);
            }
            if (slider.getValue() > 10) {
                sound1.setVisible(true);
            } else {
                sound1.setVisible(false);
            }
            if (slider.getValue() > 33) {
                sound2.setVisible(true);
            } else {
                sound2.setVisible(false);
            }
            if (slider.getValue() > 66) {
                sound3.setVisible(true);
            } else {
                sound3.setVisible(false);
            }
            gameWorld.changeVolume();
            return false;
        });
        stage.addActor(slider);

        // The three level images, and the sound button below, share one spot just left of the
        // slider. sound2 and sound3 take their position from sound1's height, which equals their
        // own.
        sound1 = new Image(skin, "Sound1");
        sound1.setSize(buttonSize * 0.6f, buttonSize * 0.6f);
        sound1.setPosition(slider.getX() - sound1.getHeight(), 0);
        sound1.setVisible(false);

        stage.addActor(sound1);

        sound2 = new Image(skin, "Sound2");
        sound2.setSize(buttonSize * 0.6f, buttonSize * 0.6f);
        sound2.setPosition(slider.getX() - sound1.getHeight(), 0);
        sound2.setVisible(false);
        stage.addActor(sound2);

        sound3 = new Image(skin, "Sound3");
        sound3.setSize(buttonSize * 0.6f, buttonSize * 0.6f);
        sound3.setPosition(slider.getX() - sound1.getHeight(), 0);
        sound3.setVisible(false);
        stage.addActor(sound3);

        // Repeats the listener's thresholds for the starting value, because the value was set
        // before the listener was attached.
        if (slider.getValue() > 10) {
            sound1.setVisible(true);
        } else {
            sound1.setVisible(false);
        }
        if (slider.getValue() > 33) {
            sound2.setVisible(true);
        } else {
            sound2.setVisible(false);
        }
        if (slider.getValue() > 66) {
            sound3.setVisible(true);
        } else {
            sound3.setVisible(false);
        }

        soundButton = new ImageButton(skin, "sound");
        soundButton.setSize(buttonSize * 0.6f, buttonSize * 0.6f);
        soundButton.setPosition(slider.getX() - sound1.getHeight(), 0);
        // Checked means muted, so the button starts checked when the stored volume is zero.
        soundButton.setChecked(ProgressLoader.getVolume() == 0);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button's own click listener, added in its constructor, toggles the checked
                // state first. So unchecked here means the user has just unmuted.
                if (!soundButton.isChecked()) {
                    // setValue fires the slider listener, which writes the volume 10 / 400. The
                    // setVolume call below writes the same.
                    slider.setValue(10);
                    slider.setVisible(true);
                    ProgressLoader.setVolume(0.025f);
                    sound1.setVisible(false);
                    sound2.setVisible(false);
                    sound3.setVisible(false);
                } else {
                    sound1.setVisible(true);
                    slider.setValue(0);
                    ProgressLoader.setVolume(0);
                }
            }
        });
        stage.addActor(soundButton);
        final BitmapFont font = ResourceLoader.loadedFont;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.BLACK;
        finalScoreLabel = new Label("#: ", labelStyle);
        finalScoreTable = new Table();
        finalScoreTable.add(finalScoreLabel).height(stage.getHeight() / 12f);
        // The table fills the stage and centres the label. Its bottom padding of two buttons lifts
        // the label above the middle of the screen.
        finalScoreTable.center().center().padBottom(buttonSize * 2);
        finalScoreTable.setFillParent(true);
        finalScoreTable.setVisible(false);
        stage.addActor(finalScoreTable);

        recordScoreLabel = new Label("Record: ", labelStyle);
        recordScoreLabel.setFontScale(0.5f);
        recordScoreTable = new Table();
        recordScoreTable.add(recordScoreLabel).height(stage.getHeight() / 8f);
        // The record label sits in the top-left corner at half the font size.
        recordScoreTable.top().left();
        recordScoreTable.setFillParent(true);
        recordScoreTable.setVisible(false);
        stage.addActor(recordScoreTable);

        playButton = new ImageButton(skin, "playButton");
        playButton.setSize(buttonSize, buttonSize);
        playButton.setPosition(stage.getWidth() / 2 - playButton.getWidth() / 2, upButtonPosition);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only WIN and LOOSE clear the field. playMusic gets false only when leaving
                // PAUSE.
                switch (gameWorld.currentState) {
                    case WIN:
                    case LOOSE:
                        gameWorld.clearField();
                        gameWorld.playMusic(true);
                        break;
                    case PAUSE:
                        gameWorld.playMusic(false);
                        break;
                    case BEGIN:
                        gameWorld.playMusic(true);
                        break;
                    default:
                        break;
                }
                // Every path ends in MATCH with all overlay controls hidden except the exit
                // button.
                gameWorld.currentState = GameWorld.GameState.MATCH;
                playButton.setVisible(false);
                partsButton.setVisible(false);
                sound1.setVisible(false);
                sound2.setVisible(false);
                sound3.setVisible(false);
                soundButton.setVisible(false);
                slider.setVisible(false);
                finalScoreTable.setVisible(false);
                recordScoreTable.setVisible(false);
            }
        });
        stage.addActor(playButton);

        partsButton = new ImageButton(skin, "partsButton");
        partsButton.setSize(buttonSize, buttonSize);
        partsButton.setPosition(stage.getWidth() / 2 - buttonSize / 2, downButtonPosition);
        partsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Passes the current screen and then the target screen.
                myGame.screenManager.setScreen(ScreenManager.Screen.PLAY, ScreenManager.Screen.PARTS);
            }
        });
        stage.addActor(partsButton);

        ImageButton exitButton = new ImageButton(skin, "exit");
        // The exit button is three quarters of buttonSize and is pinned to the top-right corner.
        exitButton.setSize((buttonSize / 4f) * 3, (buttonSize / 4f) * 3);
        exitButton.setPosition(stage.getWidth() - exitButton.getWidth(), stage.getHeight() - exitButton.getHeight());
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The exit button sends WIN, LOOSE and PAUSE to the menu, quits from BEGIN and
                // pauses a MATCH. In LOOSE and WIN this differs from what BACK does in render.
                switch (gameWorld.currentState) {
                    case WIN:
                    case LOOSE:
                    case PAUSE:
                        myGame.screenManager.setScreen(ScreenManager.Screen.PLAY, ScreenManager.Screen.MENU);
                        break;
                    case BEGIN:
                        Gdx.app.exit();
                        break;
                    case MATCH:
                        pauseMatch();
                        break;
                }
            }
        });
        stage.addActor(exitButton);
        // Play and parts start fully transparent and fade in over three seconds.
        playButton.setColor(playButton.getColor().r, playButton.getColor().g, playButton.getColor().b, 0f);
        playButton.addAction(Actions.fadeIn(3.0f));
        partsButton.setColor(partsButton.getColor().r, partsButton.getColor().g, partsButton.getColor().b, 0f);
        partsButton.addAction(Actions.fadeIn(3.0f));
    }

    /**
     * Pauses a running match for the exit button and for BACK alike: the play and sound buttons
     * come back, the slider too unless muted, and the music pauses.
     */
    private void pauseMatch() {
        // stateChange moves the play button to the lower row, so it is put back in the upper
        // centre here. The parts button stays hidden.
        playButton.setPosition(stage.getWidth() / 2 - playButton.getWidth() / 2, upButtonPosition);
        playButton.setVisible(true);
        soundButton.setVisible(true);

        // Shown only when not muted.
        slider.setVisible(!soundButton.isChecked());
        gameWorld.stopMusic(true);
        gameWorld.currentState = GameWorld.GameState.PAUSE;
    }

    /**
     * Called from the world through the IStateControl callback. Both branches put play and parts
     * side by side on the lower row, with a gap of one button between them. For a width of 1280
     * and buttonSize 120, play spans 460..580 and parts spans 700..820.
     */
    private void stateChange(boolean win, int score) {
        if (win) {
            playButton.setPosition(stage.getWidth() / 2 - buttonSize * 1.5f, downButtonPosition);
            playButton.setVisible(true);
            partsButton.setPosition(stage.getWidth() / 2 + buttonSize / 2, downButtonPosition);
            partsButton.setVisible(true);
            ProgressLoader.setWin();
            finalScoreLabel.setText("#: " + 1);
            finalScoreTable.setVisible(true);

        } else {
            // myGame.game is checked before it is incremented, so the first loss shows no banner
            // and each later loss calls showBannerAds.
            if (myGame.game > 0) {
                activityRequestHandler.showBannerAds(true);
            }
            myGame.game++;
            playButton.setPosition(stage.getWidth() / 2 - buttonSize * 1.5f, downButtonPosition);
            playButton.setVisible(true);
            partsButton.setPosition(stage.getWidth() / 2 + buttonSize / 2, downButtonPosition);
            partsButton.setVisible(true);
            // The record label is updated only when ProgressLoader reports a win.
            if (ProgressLoader.getWin()) {
                recordScoreLabel.setText("Record: " + ProgressLoader.getRecord());
                recordScoreTable.setVisible(ProgressLoader.getRecord() < score);
            }
            if (ProgressLoader.getRecord() < score) {
                finalScoreLabel.setText("#: " + score);
            } else {
                finalScoreLabel.setText("New record: " + score);
                ProgressLoader.setRecord(score);
            }
            finalScoreTable.setVisible(true);
        }
    }

    @Override
    public void render(float delta) {
        // A long frame is capped at 0.15 s, so the world never advances by more than that in one
        // step. A delta of 0.5 becomes 0.15.
        if (delta > 0.15f) {
            delta = 0.15f;
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The world is drawn before it is updated, so each frame shows the state left by the
        // previous update.
        render.render(delta);
        gameWorld.update(delta);
        // Each press of BACK counts once and means something different in each state: it exits
        // from BEGIN and LOOSE, goes to the menu from PAUSE, and pauses a MATCH.
        switch (gameWorld.currentState) {
            case WIN:
                break;
            case LOOSE:
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                    Gdx.app.exit();
                }
                break;
            case PAUSE:
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                    myGame.screenManager.setScreen(ScreenManager.Screen.PLAY, ScreenManager.Screen.MENU);
                }
                break;
            case BEGIN:
                // Drawn after the world and before the stage, so in BEGIN the background covers
                // the world but stays under the buttons.
                batch.begin();
                batch.draw(bg, 0, 0, Constants.WIDTH / Constants.PPM, Constants.HEIGHT / Constants.PPM);
                batch.end();
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                    Gdx.app.exit();
                }
                break;
            case MATCH:
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                    pauseMatch();
                }
                break;
        }
        // The stage is drawn before it acts, so action changes such as the fade-in show up on the
        // next frame.
        stage.draw();
        stage.act();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Frees the world, stage, renderer and background only if show created them.
        if (gameWorldExist) {
            gameWorld.dispose();
            stage.dispose();
            render.dispose();
            bg.dispose();
        }
    }

}
