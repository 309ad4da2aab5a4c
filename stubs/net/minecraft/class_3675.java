package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's input utilities, not the game's: key state straight from GLFW. */
public final class class_3675 {
    public static boolean method_15987(class_1041 window, int key) {
        return GLFW.glfwGetKey(window.method_4490(), key) == GLFW.GLFW_PRESS;
    }

    /** The kind of input a key code belongs to; only keyboard keys here. */
    public enum class_307 {
        field_1668;

        public Key method_1447(int code) { return new Key(code); }
    }

    /** A keyboard key by its GLFW code. */
    public record Key(int code) {
    }
}
