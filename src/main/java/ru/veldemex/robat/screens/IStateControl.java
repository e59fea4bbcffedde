package ru.veldemex.robat.screens;

/**
 * Lets callers pause, resume and shake the view.
 */
public interface IStateControl {

    /**
     * duration sets how long the shake lasts.
     */
    void shakeCamera(float duration);

    /**
     * Остановка и запуск игры.
     * @param isActive игра не на паузе.
     * @param timeToStart Через сколько запустится игра.
     */
    void changeState(boolean isActive, int timeToStart);
}
