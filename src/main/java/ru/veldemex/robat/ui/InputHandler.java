/*
 * Turns libGDX keyboard and drag events into game world commands: E and W stay active while held
 * and are cleared on release, R reloads, X calls test, and a drag inside the joystick square sets
 * the player's direction offsets. Key and drag handlers report the event as handled; the rest
 * return false.
 */
package ru.veldemex.robat.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import ru.veldemex.robat.game.GameWorld;
import ru.veldemex.robat.objects.Player;

public class InputHandler implements InputProcessor {
    private GameWorld gameWorld;
    /**
     * Cached once at construction; touchDragged uses this reference, while the key handlers fetch
     * the player from the world each time.
     */
    private Player player;
    private final float height, joystick_size;
    public InputHandler(GameWorld gameWorld){
        this.gameWorld = gameWorld;
        height = Gdx.graphics.getHeight();
        // A quarter of the screen height, e.g. 720 pixels gives 72 * 2.5 = 180.
        joystick_size = (Gdx.graphics.getHeight() / 10f)*2.5f;
        player = gameWorld.getPlayer();
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Input.Keys.E){
            gameWorld.setFire(true);
        }
        if(keycode == Input.Keys.W){
            gameWorld.getPlayer().move = true;
        }
        if(keycode == Input.Keys.R){
            gameWorld.reload();
        }
        if(keycode == Input.Keys.X){
            gameWorld.test();
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        if(keycode == Input.Keys.E){
            gameWorld.setFire(false);
        }
        if(keycode == Input.Keys.W){
            gameWorld.getPlayer().move = false;
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if(gameWorld.currentState == GameWorld.GameState.MATCH && player.isAlive) {
            // the joystick is the square in the bottom-left corner; offsets are taken from its centre
            if (x < joystick_size && y > height - joystick_size) {
                // Touch y grows downward, so with height 720 and size 180 a drag at (90, 630)
                // gives (0, 0), and (0, 719) gives (-90, 89).
                player.setDx(x - joystick_size / 2);
                player.setDy(y - height + joystick_size / 2);
            }
        }
        return true;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
