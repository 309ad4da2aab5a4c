package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's key binding, not the game's: a press reaches a binding only through
 * the key lookup that method_1426 rebuilds.
 */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();

    private int key;
    private int presses;

    /**
     * Name, type and category are dropped in this stub, while Minecraft's binding keeps them.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.key = code;
    }

    /** Registers the binding with the client, as Fabric API's helper asks, and makes it live. */
    public static class_304 register(class_304 binding) {
        ALL.add(binding);
        method_1426();
        return binding;
    }

    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) BY_KEY.put(binding.key, binding);
    }

    /** A key press in game, with no screen open. */
    static void press(int key) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) binding.presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public void method_1422(class_3675.Key key) { this.key = key.code(); }

    public class_2561 method_16007() {
        String name = GLFW.glfwGetKeyName(key, 0);
        return class_2561.method_43470(name != null ? name.toUpperCase() : "Key " + key);
    }

    /** A binding's category in the controls menu. */
    public record class_11900(class_2960 id) {
    }
}
