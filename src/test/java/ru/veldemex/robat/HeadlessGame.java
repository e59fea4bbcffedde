package ru.veldemex.robat;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.screens.AbstractScreen;

/**
 * Test stand-in for the device and the renderer: libGDX's headless application, whose frames the
 * test drives, with a screen of 800 x 480 at 60 frames a second, a GL20 that only reports shaders
 * compiled and programs linked, an Input that keeps its processor and reports BACK as held while a
 * test holds it and as just pressed on the first of those frames only, and audio that records what
 * plays. Preferences go under user.home, which surefire points
 * into the build; each new instance starts from fresh progress unless told to keep it.
 */
public class HeadlessGame extends HeadlessApplication {

    public static final String PREFERENCES = "Royale Battle";

    public boolean exited;
    public boolean banner;
    public MyGame game;
    /** Sound files played, by name. */
    public final List<String> played = new ArrayList<>();
    public final List<TrackMusic> tracks = new ArrayList<>();

    private InputProcessor processor;
    private boolean back;
    private boolean backJustPressed;

    public HeadlessGame() {
        this(false);
    }

    public HeadlessGame(boolean keepProgress) {
        super(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 800;
            }

            @Override
            public int getHeight() {
                return 480;
            }

            @Override
            public int getBackBufferWidth() {
                return 800;
            }

            @Override
            public int getBackBufferHeight() {
                return 480;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        Gdx.input = new MockInput() {
            @Override
            public void setInputProcessor(InputProcessor inputProcessor) {
                processor = inputProcessor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }

            @Override
            public boolean isKeyPressed(int key) {
                return back && key == Input.Keys.BACK;
            }

            @Override
            public boolean isKeyJustPressed(int key) {
                return backJustPressed && key == Input.Keys.BACK;
            }
        };
        Gdx.audio = new MockAudio() {
            @Override
            public Sound newSound(FileHandle file) {
                return new MockSound() {
                    @Override
                    public long play(float volume) {
                        played.add(file.nameWithoutExtension());
                        return 0;
                    }
                };
            }

            @Override
            public Music newMusic(FileHandle file) {
                TrackMusic music = new TrackMusic();
                tracks.add(music);
                return music;
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
                        int name = (int) args[1];
                        ((IntBuffer) args[2]).put(0, name == GL20.GL_ACTIVE_ATTRIBUTES || name == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
                    }
                    Class<?> type = method.getReturnType();
                    return type == int.class ? 1 : type == boolean.class ? Boolean.TRUE : type == String.class ? "" : null;
                });
        if (!keepProgress) {
            Gdx.app.getPreferences(PREFERENCES).clear();
            Gdx.app.getPreferences(PREFERENCES).flush();
        }
        game = new MyGame(state -> banner = state);
    }

    /** Test stand-in for a music track: keeps its volume, its position and whether it plays. */
    public static class TrackMusic extends MockMusic {
        public boolean playing;
        public float volume;
        public float position;

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public void stop() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setPosition(float position) {
            this.position = position;
        }
    }

    /** The test drives the frames itself. */
    @Override
    protected void mainLoop() {
    }

    @Override
    public void exit() {
        exited = true;
    }

    /** Starts the game as the host does and renders until the play screen is up. */
    public HeadlessGame start() {
        game.create();
        frames(2);
        return this;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
            backJustPressed = false;
        }
    }

    /** Presses BACK and holds it down for the given frames, as a finger does. */
    public void back(int frames) {
        back = backJustPressed = true;
        frames(frames);
        back = false;
    }

    public AbstractScreen screen() {
        return (AbstractScreen) game.getScreen();
    }

    public GameWorld world() {
        return field(screen(), "gameWorld");
    }

    /** The stage of the current screen: the play screen's menu stage or the shop's. */
    public Stage stage() {
        return field(screen(), "stage");
    }

    public <T> T widget(String name) {
        return field(screen(), name);
    }

    /** The last button the play screen adds, at the top right. */
    public Actor exitButton() {
        return stage().getActors().peek();
    }

    public TrackMusic music() {
        for (TrackMusic track : tracks) {
            if (track.playing) return track;
        }
        return null;
    }

    /** Presses and releases the pointer at the middle of the actor, through the input processor. */
    public void click(Actor actor) {
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        processor.touchDown((int) point.x, (int) point.y, 0, 0);
        processor.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public void key(int keycode, int frames) {
        processor.keyDown(keycode);
        frames(frames);
        processor.keyUp(keycode);
    }

    public InputProcessor processor() {
        return processor;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(owner);
                } catch (NoSuchFieldException e) {
                    if (type.getSuperclass() == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
