package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import mod.keystrokes.render.KeystrokesScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @BeforeAll
    static void start() throws Exception {
        // -16711936 is 0xFF00FF00, opaque green.
        Host.start("{\"kbX\": 20, \"kbY\": 30, \"kbScale\": 0.5, \"mouseX\": 300, \"mouseY\": 30, \"colKeyBg\": -16711936}");
    }

    @Test
    void startAppliesSavedSettingsAndHooksTheOverlay() {
        assertEquals(0.5f, kbScale);
        // Fields the file leaves out keep their defaults.
        assertEquals(COL_MOUSE_BG, DEF_MOUSE_BG);
        // The panel saved at 20,30 at half size, in the saved key colour
        assertEquals(0xFF00FF00, Host.pixel(20 + 2, 30 + 2));
        // At half scale the 154 px panel is 77 wide, so x 100 is past its edge.
        assertEquals(0xFF000000, Host.pixel(20 + 80, 30 + 2));
    }

    @Test
    void hotkeyOpensOneEditorAndDrainsQueuedPresses() {
        // Both taps arrive before one frame. The second press must be drained, not open another
        // editor.
        Host.tap(KeyEvent.VK_K);
        Host.tap(KeyEvent.VK_K);
        Host.frames(1);
        assertInstanceOf(KeystrokesScreen.class, Host.client.field_1755);
        // Closed in the very next tick, with no press left to open it again
        Host.tap(KeyEvent.VK_ESCAPE);
        Host.frames(2);
        assertNull(Host.client.field_1755);
        // No second editor took the char callback from the first
        assertNull(GLFW.glfwSetCharCallback(Host.handle, null));
    }
}
