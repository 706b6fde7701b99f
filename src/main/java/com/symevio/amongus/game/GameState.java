package com.symevio.amongus.game;

/**
 * Represents the current lifecycle phase of a game instance.
 */
public enum GameState {
    /** Map not yet ready */
    SETUP,
    /** Lobby phase — waiting for players to join/ready */
    WAITING,
    /** Countdown before game starts */
    STARTING,
    /** Active gameplay — players moving around */
    IN_GAME,
    /** Emergency meeting called — discussion */
    MEETING,
    /** Voting GUI is open */
    VOTING,
    /** Game over */
    ENDED
}
