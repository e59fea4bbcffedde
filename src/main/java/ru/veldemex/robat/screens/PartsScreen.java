/*
 * Builds a skin shop with scene2d: it reads prices from an internal file and makes one slot per
 * price, each a Group holding a highlight, a select button and a lock button that shows the price.
 * Buying spends score through ProgressLoader, then unlocks and selects that skin. Slots up to a
 * limit worked out from the highest unlocked slot are fully opaque, and the rest stay at 15% alpha
 * and cannot be bought. show builds the stage and background that render and dispose use, so it
 * must run first.
 */
package ru.veldemex.robat.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import ru.veldemex.robat.Constants;
import ru.veldemex.robat.MyGame;
import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.tools.ScreenManager;

public class PartsScreen extends AbstractScreen {
	private ArrayList<Image> activeSkins;
	/**
	 * Upper cap for the reveal limit worked out in fadeGroup and shadowOnButton.
	 */
	private static final int NUMBER_OF_SKINS = 127;
	private ArrayList<Integer> priceList;
	private Texture background;
	private ArrayList<Group> groups;
	private Stage stage;
	/**
	 * Divisor for the gear icon side: stage width / 22.
	 */
	private static final float GEAR_SIZE = 22f;
	public PartsScreen(MyGame game) {
		super(game);
	}

	@Override
	public void show() {
		super.show();
		FileHandle skinFile = Gdx.files.internal("skin.json");
		TextureAtlas atlas = ResourceLoader.atlas;
		skin = new Skin(skinFile, atlas);
		stage = new Stage();
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// The stage must receive input or none of the click listeners fire.
		Gdx.input.setInputProcessor(stage);

		FileHandle backgroundFile = Gdx.files.internal("PartsBG.png");
		background = new Texture(backgroundFile);

		// font scale relative to a 480 px high screen
		final float scale = Gdx.graphics.getHeight() / 480f;

		// Five slots fill one row, e.g. a 800 px wide stage gives 160 px slots.
		float buttonSize = stage.getWidth() / 5f;

		ImageButton exitButton = new ImageButton(skin, "exit");
		// The exit button is 3/8 of a slot, e.g. 60 px for 160 px slots.
		exitButton.setSize(buttonSize / 8f * 3f, buttonSize / 8f * 3f);
		exitButton.setPosition(stage.getWidth() - exitButton.getWidth(), stage.getHeight() - exitButton.getHeight());
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myGame.screenManager.setScreen(ScreenManager.Screen.PARTS, ScreenManager.Screen.PLAY);
			}
		});
		stage.addActor(exitButton);

		BitmapFont font = ResourceLoader.loadedFont;
		Label.LabelStyle style = new Label.LabelStyle(font, Color.BLACK);

		Table scoreTable = new Table();
		Image gear = new Image(skin,"Gear");
		gear.setSize(stage.getWidth()/GEAR_SIZE, stage.getWidth()/GEAR_SIZE);
		scoreTable.add(gear);
		// Table layout sizes actors from their cells, so the gear size is set on the cell as well.
		scoreTable.getCells().get(0).size(stage.getWidth()/ GEAR_SIZE,stage.getWidth()/ GEAR_SIZE);
		// Score is zero-padded to six digits, e.g. 420 becomes "000420".
		String s = String.format(Locale.US, "%06d", ProgressLoader.getScore());
		final Label scoreLabel = new Label(s, style);
		scoreLabel.setFontScale(0.4f * scale);

		scoreTable.add(scoreLabel).padLeft(gear.getWidth()/2f);
		scoreTable.center().top().setFillParent(true);
		stage.addActor(scoreTable);

		Table skinTable = new Table();
		ScrollPane scrollPane = new ScrollPane(skinTable);
		// The scroll area takes the stage height minus the exit button strip at the top.
		scrollPane.setSize(stage.getWidth(), stage.getHeight() - exitButton.getHeight());

		activeSkins = new ArrayList<Image>();

		priceList = new ArrayList<Integer>();
		// Prices are whitespace-separated integers, and the number of tokens sets the number of
		// slots; a non-numeric token makes parseInt throw.
		String line = Gdx.files.internal("prices").readString();
		StringTokenizer tokens = new StringTokenizer(line);
		while (tokens.hasMoreTokens()) {
			priceList.add(Integer.parseInt(tokens.nextToken()));
		}

		groups = new ArrayList<Group>();
		for (int z = 0; z < priceList.size(); z++) {
			Image activeSkin = new Image(skin, "Active");
			activeSkin.setSize(buttonSize, buttonSize);
			// Skins are numbered from 1, so slot z stands for skin z + 1.
			activeSkin.setVisible(ProgressLoader.getCurrentSkin() == z + 1);
			activeSkins.add(activeSkin);

			// Button styles are looked up in the skin by the skin number as text, e.g. "1".
			ImageButton skinButton = new ImageButton(skin, (z + 1) + "");
			skinButton.setSize(buttonSize, buttonSize);
			final int finalZ = z;
			skinButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					ProgressLoader.setCurrentSkin(finalZ + 1);
					for (Image i : activeSkins) {
						i.setVisible(false);
					}
					activeSkins.get(finalZ).setVisible(true);
				}
			});

			// Child order matters: highlight is 0, select button is 1 and lock button is 2;
			// fadeGroup and shadowOnButton read child 2 to tell whether a slot is unlocked.
			final Group group = new Group();
			final ImageButton button  = new ImageButton(skin, "closed");
			button.setSize(buttonSize, buttonSize);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A purchase needs the slot to be revealed (alpha above 0.2, clear of the 0.15
					// dim level) and a score of at least the price.
					if (group.getColor().a > 0.2f && priceList.get(finalZ) <= ProgressLoader.getScore()) {
						ProgressLoader.setScore(ProgressLoader.getScore() - priceList.get(finalZ));
						scoreLabel.setText(String.format(Locale.US, "%06d", ProgressLoader.getScore()));
						ProgressLoader.setPianoSkin(finalZ +1);
						ProgressLoader.setCurrentSkin(finalZ +1);
						// Hiding the lock exposes the select button beneath it and marks the slot
						// as unlocked for the reveal limit.
						button.setVisible(false);
						for (Image i : activeSkins) {
							i.setVisible(false);
						}
						activeSkins.get(finalZ).setVisible(true);
						fadeGroup();
					}
				}
			});

			// The lock shows only while the skin is not yet owned.
			button.setVisible(!ProgressLoader.getPianoSkin(z + 1));

			// Price is padded to at least two digits, e.g. 5 becomes "05".
			String priceText = String.format(Locale.US, "%02d", priceList.get(z));
			Label priceLabel = new Label(priceText, style);
			priceLabel.setPosition(buttonSize / 3f, -buttonSize / 4f);
			priceLabel.setFontScale(0.6f * scale);
			button.addActor(priceLabel);

			group.addActor(activeSkin);
			group.addActor(skinButton);
			group.addActor(button);
			// Every slot starts dimmed; shadowOnButton then raises the revealed ones.
			group.setColor(group.getColor().r, group.getColor().g, group.getColor().b, 0.15f);
			groups.add(group);
			skinTable.add(group);
			skinTable.getCells().get(z).size(stage.getWidth() / 5f);
			// A new row starts after every fifth slot.
			if ((z + 1) % 5 == 0) {
				skinTable.row();
			}
		}
		shadowOnButton();
		stage.addActor(scrollPane);
	}

	/**
	 * Takes the highest index whose lock is hidden, rounds it down to a multiple of 7 and adds 14,
	 * e.g. index 9 gives 9 - 2 + 14 = 21, so slots 0 to 20 fade in over 3 seconds; with no
	 * unlocked slot the limit is 14.
	 */
	private void fadeGroup() {
		int limit = 0;
		for (int i = 0; i < groups.size(); i++) {
			Group group = groups.get(i);
			if (!group.getChildren().get(2).isVisible()) {
				limit = i;
			}
		}
		limit = limit - limit % 7 + 14;
		if (limit > NUMBER_OF_SKINS) limit = NUMBER_OF_SKINS;
		for (int i = 0; i < limit; i++) {
			// Only slots that are not yet fully opaque get a fade action, so already revealed
			// slots are left as they are.
			if (groups.get(i).getColor().a < 1) {
				groups.get(i).addAction(Actions.fadeIn(3));
			}
		}
	}

	/**
	 * Uses the same limit as fadeGroup but sets alpha to 1 at once, so slots revealed earlier
	 * appear without animation when the screen opens.
	 */
	private void shadowOnButton() {
		int limit = 0;
		for (int i = 0; i < groups.size(); i++) {
			Group group = groups.get(i);
			if (!group.getChildren().get(2).isVisible()) {
				limit = i;
			}
		}
		limit = limit - limit % 7 + 14;
		if (limit > NUMBER_OF_SKINS) limit = NUMBER_OF_SKINS;
		for (int i = 0; i < limit; i++) {
			groups.get(i).setColor(groups.get(i).getColor().r, groups.get(i).getColor().g, groups.get(i).getColor().b, 1);
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.draw(background, 0, 0,Constants.WIDTH / Constants.PPM,Constants.HEIGHT / Constants.PPM);
		batch.end();
		// act advances the fade actions; the stage is drawn after the background so the UI sits on
		// top.
		stage.act(delta);
		stage.draw();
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
		// The back key goes to the menu, while the exit button goes to the play screen.
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			myGame.screenManager.setScreen(ScreenManager.Screen.PARTS, ScreenManager.Screen.MENU);
		}
	}

	@Override
	public void dispose() {
		// Releases the stage and background texture created in show.
		super.dispose();
		stage.dispose();
		background.dispose();
	}
}
