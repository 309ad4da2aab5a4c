package net.minecraft;

/**
 * Stand-in for Minecraft's window, not the game's: the GLFW handle and the scaled size, which at
 * GUI scale 1 is the window size.
 */
public record class_1041(long method_4490, int method_4486, int method_4502) {
}
