package ru.veldemex.robat.screens;

/**
 * Lets the game world end a round and shake the view.
 */
public interface IStateControl {

    /**
     * duration sets how long the shake lasts.
     */
    void shakeCamera(float duration);

    /**
     * Ends the round.
     * @param win true when the player has won.
     * @param score the player's place in the round, 1 for a win.
     */
    void changeState(boolean win, int score);
}
