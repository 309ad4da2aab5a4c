package net.minecraft;

/** Stand-in for Minecraft's client player, not the game's: it only stands for being in a world. */
public class class_746 {
}
