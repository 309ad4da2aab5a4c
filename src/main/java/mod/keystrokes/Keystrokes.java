/*
 * Client entry point: it pushes saved settings into the overlay's static fields, hooks a single
 * overlay instance into HUD rendering so its click history persists across frames, and registers a
 * K key binding whose presses are checked after every client tick to open a KeystrokesScreen.
 */
package mod.keystrokes;

import mod.keystrokes.render.KeystrokesOverlay;
import mod.keystrokes.render.KeystrokesScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class Keystrokes implements ClientModInitializer {
    public static class_304 openScreenKey;

    @Override
    public void onInitializeClient() {
        // Load persisted settings FIRST, before the overlay is created
        KeystrokesConfig.load();

        KeystrokesOverlay overlay = new KeystrokesOverlay();

        HudRenderCallback.EVENT.register((context, tickCounter) ->
                overlay.render(context, tickCounter));

        openScreenKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.keystrokes.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                new class_304.class_11900(class_2960.method_60655("keystrokes", "general"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each true result from method_1436 is handled in turn within the same tick, but a
            // KeystrokesScreen is only created while client.field_1755 is null.
            while (openScreenKey.method_1436()) {
                if (client.field_1755 == null) {
                    class_310.method_1551().method_1507(new KeystrokesScreen());
                }
            }
        });
    }
}
