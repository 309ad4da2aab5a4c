package mod.keystrokes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import mod.keystrokes.render.KeystrokesOverlay;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists keystroke overlay settings to
 * {@code .minecraft/config/keystrokes.json} so they survive game restarts.
 *
 * Format is a flat JSON object saved with pretty-printing enabled.
 */
public class KeystrokesConfig {

    // Gson is thread-safe and reusable; one shared instance is fine.
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved once when the class loads, so FabricLoader must already be running by then.
     */
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("keystrokes.json");

    // Plain data bucket — Gson maps these fields to/from JSON by name, automatically.
    public static class Data {
        /**
         * Field defaults mirror the overlay's own defaults, so keys absent from the JSON fall back
         * to the same values the overlay starts with.
         */
        public boolean enabled = true;
        /**
         * -1 means "not placed yet"; the overlay computes a corner position on first render when
         * kbX is -1.
         */
        public int kbX = -1, kbY = -1;
        public float kbScale = 1.0f;
        public int mouseX = -1, mouseY = -1;
        public float mouseScale = 1.0f;
        public int colKeyBg    = KeystrokesOverlay.DEF_KEY_BG;
        public int colKeyBorder = KeystrokesOverlay.DEF_KEY_BORDER;
        public int colKeyDown  = KeystrokesOverlay.DEF_KEY_DOWN;
        public int colTextOff  = KeystrokesOverlay.DEF_TEXT_OFF;
        public int colTextOn   = KeystrokesOverlay.DEF_TEXT_ON;
        public int colMouseBg  = KeystrokesOverlay.DEF_MOUSE_BG;
        public int colMouseEdge = KeystrokesOverlay.DEF_MOUSE_EDGE;
        public int colMouseDim = KeystrokesOverlay.DEF_MOUSE_DIM;
    }

    /** Call once at mod init, before the overlay is created. Silently ignores a missing/corrupt file. */
    public static void load() {
        // No file means first launch: keep the overlay's built-in defaults.
        if (!Files.exists(CONFIG_PATH)) return;
        try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
            Data d = GSON.fromJson(r, Data.class);
            // Gson returns null for an empty file, so this guards the field copies below.
            if (d == null) return;
            // Values are copied without range checks; a hand-edited scale of 0 or a negative
            // position is applied as written.
            KeystrokesOverlay.enabled = d.enabled;
            KeystrokesOverlay.kbX = d.kbX;
            KeystrokesOverlay.kbY = d.kbY;
            KeystrokesOverlay.kbScale = d.kbScale;
            KeystrokesOverlay.mouseX = d.mouseX;
            KeystrokesOverlay.mouseY = d.mouseY;
            KeystrokesOverlay.mouseScale = d.mouseScale;
            KeystrokesOverlay.COL_KEY_BG = d.colKeyBg;
            KeystrokesOverlay.COL_KEY_BORDER = d.colKeyBorder;
            KeystrokesOverlay.COL_KEY_DOWN = d.colKeyDown;
            KeystrokesOverlay.COL_TEXT_OFF = d.colTextOff;
            KeystrokesOverlay.COL_TEXT_ON = d.colTextOn;
            KeystrokesOverlay.COL_MOUSE_BG = d.colMouseBg;
            KeystrokesOverlay.COL_MOUSE_EDGE = d.colMouseEdge;
            KeystrokesOverlay.COL_MOUSE_DIM = d.colMouseDim;
        } catch (Exception ignored) {
            // Corrupt/unreadable config — keep the values currently set in KeystrokesOverlay.
        }
    }

    /** Writes the current overlay settings to the config file. */
    public static void save() {
        // Snapshot all overlay statics into a fresh Data so the JSON always holds every field, not
        // only changed ones.
        Data d = new Data();
        d.enabled = KeystrokesOverlay.enabled;
        d.kbX = KeystrokesOverlay.kbX;
        d.kbY = KeystrokesOverlay.kbY;
        d.kbScale = KeystrokesOverlay.kbScale;
        d.mouseX = KeystrokesOverlay.mouseX;
        d.mouseY = KeystrokesOverlay.mouseY;
        d.mouseScale = KeystrokesOverlay.mouseScale;
        d.colKeyBg = KeystrokesOverlay.COL_KEY_BG;
        d.colKeyBorder = KeystrokesOverlay.COL_KEY_BORDER;
        d.colKeyDown = KeystrokesOverlay.COL_KEY_DOWN;
        d.colTextOff = KeystrokesOverlay.COL_TEXT_OFF;
        d.colTextOn = KeystrokesOverlay.COL_TEXT_ON;
        d.colMouseBg = KeystrokesOverlay.COL_MOUSE_BG;
        d.colMouseEdge = KeystrokesOverlay.COL_MOUSE_EDGE;
        d.colMouseDim = KeystrokesOverlay.COL_MOUSE_DIM;
        try {
            // The config dir may not exist yet on a fresh install; newBufferedWriter would fail
            // without it.
            Files.createDirectories(CONFIG_PATH.getParent());
            // Overwrites the whole file each time; a failure partway through can leave a truncated
            // file, which load() then ignores.
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(d, w);
            }
        } catch (Exception ignored) {
            // Unwritable config dir etc. — not fatal, settings just won't persist.
        }
    }
}
