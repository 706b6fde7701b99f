/*
 * Defines the two roles a player can hold, CREWMATE or IMPOSTOR.
 */
package com.symevio.amongus.role;

public enum PlayerRole {
    CREWMATE, IMPOSTOR
}
