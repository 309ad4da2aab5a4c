/*
 * Drives the editor screen through Host with real mouse and key input and checks the overlay
 * statics it changes. Before each test both panels are placed at scale 1 and K opens the editor;
 * afterwards Escape closes anything still open. At scale 1 the keyboard panel spans 154 by 108, so
 * from 100,250 its bottom-right corner is 254,358.
 */
package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.nio.file.Files;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The editor in the 854x480 window: colour fields at x 776, buttons along y 452 to 472. */
class EditorTest {
    /**
     * FIELD_X and KEY_BG_Y hit inside the Key BG colour field, and BUTTON_Y hits the middle of the
     * button row.
     */
    private static final int FIELD_X = 786, KEY_BG_Y = 58, BUTTON_Y = 462;

    @BeforeAll
    static void start() throws Exception {
        Host.start(null);
    }

    @BeforeEach
    void open() {
        kbX = 100; kbY = 250; kbScale = 1;
        mouseX = 400; mouseY = 250; mouseScale = 1;
        Host.key(KeyEvent.VK_K);
        assertNotNull(Host.client.field_1755);
    }

    @AfterEach
    void close() {
        if (Host.client.field_1755 != null) Host.key(KeyEvent.VK_ESCAPE);
    }

    @Test
    void draggingABodyMovesItClampedAtZero() {
        Host.drag(150, 300, 250, 200);
        // The press at 150,300 lies inside the keyboard panel, so the panel moves by the drag's
        // 100,-100, from 100,250 to 200,150.
        assertArrayEquals(new int[] {200, 150}, new int[] {kbX, kbY});
        Host.drag(419, 290, 429, 300);
        assertArrayEquals(new int[] {410, 260}, new int[] {mouseX, mouseY});
        // Now at 200,150, the panel moved by -225 would sit at -25,-75; both values are clamped to
        // 0.
        Host.drag(230, 230, 5, 5);
        assertArrayEquals(new int[] {0, 0}, new int[] {kbX, kbY});
    }

    @Test
    void handlesScaleAboutTheOppositeSideNeverBelowTenPercent() {
        // Bottom-right corner: the top-left stays, and the label shows the percent
        Host.drag(254, 358, 331, 412);
        // The width becomes 331 - 100 = 231, which is 1.5 times 154, and the height 412 - 250 =
        // 162 agrees.
        assertArrayEquals(new float[] {100, 250, 1.5f}, new float[] {kbX, kbY, kbScale});
        Host.moveTo(600, 100);
        int w = Host.client.field_1772.method_1727("KEYBOARD 150%");
        assertTrue(Host.shows("KEYBOARD 150%", 100 + 231 / 2 - w / 2, 250 - 10 - 9 - 2));
        // Top-left corner: the bottom-right stays
        kbScale = 1;
        Host.drag(100, 250, 23, 196);
        // The anchor stays at 254,358, so 254 - 1.5 × 154 = 23 and 358 - 1.5 × 108 = 196.
        assertArrayEquals(new float[] {23, 196, 1.5f}, new float[] {kbX, kbY, kbScale});
        // Left side: the right side stays, y is kept
        kbX = 100; kbY = 250; kbScale = 1;
        Host.drag(100, 304, 177, 304);
        assertArrayEquals(new float[] {177, 250, 0.5f}, new float[] {kbX, kbY, kbScale});
        // Top side: the bottom stays, x is kept
        kbX = 100; kbScale = 1;
        Host.drag(177, 250, 177, 142);
        assertArrayEquals(new float[] {100, 142, 2}, new float[] {kbX, kbY, kbScale});
        // Dragged onto the anchor
        kbY = 250; kbScale = 1;
        Host.drag(254, 358, 100, 250);
        // A width of zero would give scale 0, so the scale is held at the 0.1 floor.
        assertEquals(0.1f, kbScale);
    }

    @Test
    void typedHexAppliesWhenValidAndShowsRedWhenNot() {
        Host.click(FIELD_X, KEY_BG_Y);
        for (int i = 0; i < 7; i++) Host.key(KeyEvent.VK_BACK_SPACE);
        for (int k : new int[] {KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_A, KeyEvent.VK_X, KeyEvent.VK_B, KeyEvent.VK_4})
            Host.key(k);
        // With only part of a colour typed, COL_KEY_BG keeps its default and the field text is
        // drawn in red 0xFFFF4455.
        assertEquals(DEF_KEY_BG, COL_KEY_BG);
        assertTrue(fieldHas(0xFFFF4455));
        Host.key(KeyEvent.VK_5);
        Host.key(KeyEvent.VK_6);
        // The value 0xFF12AB45 shows that neither the X nor the final 6 reached it.
        assertEquals(0xFF12AB45, COL_KEY_BG);
        assertFalse(fieldHas(0xFFFF4455));
        // This click sets the colour back to its default, as asserted, so other tests start from
        // DEF_KEY_BG.
        Host.click(760, 220);
        assertEquals(DEF_KEY_BG, COL_KEY_BG);
    }

    @Test
    void pasteKeepsSixHexDigitsAndCopyTakesTheField() {
        Host.click(FIELD_X, KEY_BG_Y);
        GLFW.glfwSetClipboardString(Host.handle, "  #ab-cd ef 99 77");
        Host.key(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
        // Only hex digits are kept, and only the first six, so abcdef is taken and 9977 is
        // dropped.
        assertEquals(0xFFABCDEF, COL_KEY_BG);
        GLFW.glfwSetClipboardString(Host.handle, "#xyz");
        Host.key(KeyEvent.VK_CONTROL, KeyEvent.VK_V);
        Host.key(KeyEvent.VK_CONTROL, KeyEvent.VK_C);
        assertEquals("#ABCDEF", GLFW.glfwGetClipboardString(Host.handle));
        Host.click(760, 220);
    }

    @Test
    void overlayButtonFlipsTheOverlay() {
        Host.click(311, BUTTON_Y);
        assertFalse(enabled);
        Host.click(311, BUTTON_Y);
        assertTrue(enabled);
    }

    @Test
    void rebindTakesTheNextKeyAtOnceAndEscKeepsIt() {
        Host.click(427, BUTTON_Y);
        Host.key(KeyEvent.VK_ESCAPE);
        assertNotNull(Host.client.field_1755);
        assertEquals("K", Keystrokes.openScreenKey.method_16007().getString());
        Host.click(427, BUTTON_Y);
        Host.key(KeyEvent.VK_J);
        assertEquals("J", Keystrokes.openScreenKey.method_16007().getString());
        Host.key(KeyEvent.VK_ESCAPE);
        Host.key(KeyEvent.VK_K);
        assertNull(Host.client.field_1755);
        Host.key(KeyEvent.VK_J);
        assertNotNull(Host.client.field_1755);
        // Back to K for the other tests
        Keystrokes.openScreenKey.method_1422(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_K));
        // The stub client finds a binding only through the key table that method_1426 rebuilds, so
        // K takes effect again only after this call.
        class_304.method_1426();
    }

    @Test
    void doneClosesHandsBackTheCharCallbackAndSaves() throws Exception {
        assertFalse(Host.client.field_1755.method_25421());
        // A resize sets the editor up again
        GLFW.glfwSetWindowSize(Host.handle, 900, 500);
        Host.frames(5);
        assertEquals(900, Host.client.field_1755.field_22789);
        GLFW.glfwSetWindowSize(Host.handle, 854, 480);
        Host.frames(5);
        Files.deleteIfExists(Host.CONFIG);
        kbX = 123;
        Host.click(533, BUTTON_Y);
        assertNull(Host.client.field_1755);
        // Setting a null char callback returns the callback it replaces, so null means the editor
        // left none of its own installed.
        assertNull(GLFW.glfwSetCharCallback(Host.handle, null));
        assertTrue(Files.readString(Host.CONFIG).contains("\"kbX\": 123"));
    }

    /** Whether the Key BG field's text has this colour. */
    private static boolean fieldHas(int color) {
        // Looks for the colour anywhere in the field's box, 72 by 13 pixels of the last frame.
        for (int x = 776; x < 848; x++)
            for (int y = 53; y < 66; y++)
                if (Host.pixel(x, y) == color) return true;
        return false;
    }
}
