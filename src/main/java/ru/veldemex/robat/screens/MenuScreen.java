/*
 * Shows a full-screen background while the game's asset manager finishes loading, then passes the
 * loaded assets to ResourceLoader and switches from the menu to the play screen; the Android back
 * key quits the app.
 */
package ru.veldemex.robat.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.MyGame;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.tools.ScreenManager;

public class MenuScreen extends AbstractScreen {
	private Texture bg;

	public MenuScreen(MyGame game){
		super(game);
	}

	@Override
	public void show() {
		super.show();
		bg = new Texture(Gdx.files.internal("MenuBG.png"));
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			Gdx.app.exit();
		}
		// AssetManager.update() loads part of the queued assets on each call and returns true only
		// once everything is loaded, so the play screen is set on the first frame after loading
		// completes.
		if (myGame.getAssetManager().update()) {
			ResourceLoader.create(myGame.getAssetManager());
			myGame.screenManager.setScreen(ScreenManager.Screen.MENU,
					ScreenManager.Screen.PLAY);
		}
		batch.begin();
		batch.draw(bg,0,0, Constants.WIDTH / Constants.PPM,Constants.HEIGHT / Constants.PPM);
		batch.end();
		update(delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	protected void update(float delta) {

	}

	@Override
	public void dispose() {
		super.dispose();
		bg.dispose();
	}
}
