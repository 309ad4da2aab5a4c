/*
 * Tests KeystrokesConfig against the static overlay settings it saves to and loads from
 * Host.CONFIG: input it cannot read must leave the fields as they are, and a save then load must
 * restore every field.
 */
package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void missingEmptyOrCorruptFileKeepsCurrentSettings() throws IOException {
        kbX = 5;
        Files.deleteIfExists(Host.CONFIG);
        KeystrokesConfig.load();
        assertEquals(5, kbX);
        Files.createDirectories(Host.CONFIG.getParent());
        // The empty file and the JSON cut off after a valid kbX of 7 must both fail as a whole;
        // kbX staying 5 shows the 7 read before the break is not applied.
        for (String text : new String[] {"", "{\"kbX\": 7, \"kbY\": "}) {
            Files.writeString(Host.CONFIG, text);
            KeystrokesConfig.load();
            assertEquals(5, kbX, text);
        }
    }

    @Test
    void saveMakesTheFolderAndLoadReadsEveryField() throws IOException {
        Files.deleteIfExists(Host.CONFIG);
        // Once the file is gone the folder is empty, so it can be removed, and the save must then
        // create it again.
        Files.deleteIfExists(Host.CONFIG.getParent());
        enabled = false;
        kbX = 1; kbY = 2; kbScale = 1.5f; mouseX = 3; mouseY = 4; mouseScale = 0.25f;
        COL_KEY_BG = 1; COL_KEY_BORDER = 2; COL_KEY_DOWN = 3; COL_TEXT_OFF = 4;
        COL_TEXT_ON = 5; COL_MOUSE_BG = 6; COL_MOUSE_EDGE = 7; COL_MOUSE_DIM = 8;
        KeystrokesConfig.save();
        enabled = true;
        // Each field now differs from what was saved, so every assertion below passes only if load
        // wrote it.
        kbX = kbY = mouseX = mouseY = -1; kbScale = mouseScale = 1;
        COL_KEY_BG = COL_KEY_BORDER = COL_KEY_DOWN = COL_TEXT_OFF = 0;
        COL_TEXT_ON = COL_MOUSE_BG = COL_MOUSE_EDGE = COL_MOUSE_DIM = 0;
        KeystrokesConfig.load();
        assertFalse(enabled);
        assertArrayEquals(new float[] {1, 2, 1.5f, 3, 4, 0.25f}, new float[] {kbX, kbY, kbScale, mouseX, mouseY, mouseScale});
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8}, new int[] {COL_KEY_BG, COL_KEY_BORDER, COL_KEY_DOWN,
                COL_TEXT_OFF, COL_TEXT_ON, COL_MOUSE_BG, COL_MOUSE_EDGE, COL_MOUSE_DIM});
    }
}
