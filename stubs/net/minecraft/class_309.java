package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's keyboard handler, not the game's: only the clipboard, through GLFW. */
public class class_309 {
    private final long handle;

    public class_309(long handle) { this.handle = handle; }

    public String method_1460() { return GLFW.glfwGetClipboardString(handle); }

    public void method_1455(String text) { GLFW.glfwSetClipboardString(handle, text); }
}
