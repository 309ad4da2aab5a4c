package net.minecraft;

/** Stand-in for Minecraft's render tick counter, not the game's: it is only passed along. */
public class class_9779 {
}
