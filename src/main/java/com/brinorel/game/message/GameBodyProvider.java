/*
 * Dagger factory for GameBody whose single shared instance holds no state. Each get() goes through
 * createInstance and returns a fresh GameBody, never a cached one.
 */
package com.brinorel.game.message;

public final class GameBodyProvider implements dagger.internal.Factory<GameBody> {
    private static final GameBodyProvider instance = new GameBodyProvider();

    public static GameBodyProvider getInstance() {
        return instance;
    }

    public static GameBody createInstance() {
        return new GameBody();
    }

    @Override
    public GameBody get() {
        return createInstance();
    }
}
