package ru.veldemex.robat.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.MyGame;

/**
 * Base of the game's screens. The camera spans the view in world units, about 88.9 by 53.3, with
 * y pointing down, as the flipped sprites expect.
 */
public abstract class AbstractScreen implements Screen {

    protected MyGame myGame;
    protected SpriteBatch batch;
    protected OrthographicCamera camera;
    protected Skin skin;

    public AbstractScreen(MyGame myGame) {
        this.myGame = myGame;
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.setToOrtho(true, Constants.WIDTH / Constants.PPM, Constants.HEIGHT / Constants.PPM);
    }

    protected abstract void update(float delta);

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        update(delta);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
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

    /**
     * Releases neither the batch nor the skin: GameRender releases the play screen's batch, and
     * the skin is built on ResourceLoader's shared atlas.
     */
    @Override
    public void dispose() {
    }
}
