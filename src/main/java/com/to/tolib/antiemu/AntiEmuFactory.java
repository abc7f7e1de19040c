/*
 * Hands out one AntiEmu, made when the class loads, to every caller.
 */
package com.to.tolib.antiemu;

public class AntiEmuFactory {
    private static final IAntiEmu instance = new AntiEmu();

    public static IAntiEmu Instance() {
        return instance;
    }
}
