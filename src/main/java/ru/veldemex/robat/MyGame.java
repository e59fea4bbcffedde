/*
 * Root libGDX game. On create it loads saved progress, builds the asset manager and screen
 * manager, opens the menu screen, loads resources and captures the back key. It also holds the
 * platform ad handler so screens can reach it.
 */
package ru.veldemex.robat;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import ru.veldemex.robat.loder.ProgressLoader;
import ru.veldemex.robat.loder.ResourceLoader;
import ru.veldemex.robat.tools.ScreenManager;

public class MyGame extends Game {

    public ScreenManager screenManager;

    private AssetManager assetManager;
    private IAdHandler myIAdHandler;

    public int game = 0;


    public MyGame(IAdHandler myIAdHandler) {
        this.myIAdHandler = myIAdHandler;
    }

    @Override
    public void create() {

        ProgressLoader.load();

        assetManager = new AssetManager();
        screenManager = new ScreenManager(this);
        screenManager.setMenuScreen();

        // The asset manager must exist before this call, since resources are loaded into it.
        ResourceLoader.load(assetManager);

        // The back key is delivered to the game as input instead of closing the activity.
        Gdx.input.setCatchBackKey(true);
    }

    public IAdHandler getMyIAdHandler() {
        return myIAdHandler;
    }

    @Override
    public void dispose() {
        super.dispose();
        game = 0;
        assetManager.dispose();
        screenManager.dispose();
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }
}
