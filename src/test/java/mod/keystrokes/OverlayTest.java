/*
 * Checks the overlay drawn into the stub client's frame: where it is first placed, which keys and
 * mouse buttons light while held, the count of recent presses, and that nothing is drawn when
 * disabled or out of a world. Pixels are read from the last frame Host ran.
 */
package mod.keystrokes;

import static mod.keystrokes.render.KeystrokesOverlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import net.minecraft.class_327;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OverlayTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start(null);
    }

    @Test
    void heldKeysAndButtonsLightWithClicksCounted() {
        // First placed bottom-right of the 854x480 window
        assertEquals(854 - 154 - 12, kbX);
        assertEquals(480 - 108 - 12, kbY);
        assertEquals(kbX - 38 - 10, mouseX);
        assertEquals(480 - 72 - 12 - 10, mouseY);
        int wX = kbX + 32 + 22 + 2, wY = kbY + 22 + 3;

        Host.moveTo(100, 100);
        // This click, released at once, and the press held below make up the two presses counted
        // in the label.
        Host.pressButton(1);
        Host.releaseButton(1);
        Host.hold(KeyEvent.VK_W);
        Host.pressButton(1);
        // Button 6 is the fourth mouse button, one of the side buttons drawn left of the mouse
        // panel.
        Host.pressButton(6);
        assertEquals(COL_KEY_DOWN, Host.pixel(wX, wY));
        assertEquals(COL_KEY_BG, Host.pixel(wX + 22, wY));
        assertEquals(COL_KEY_DOWN, Host.pixel(mouseX + 5, mouseY + 10));
        assertEquals(COL_MOUSE_DIM, Host.pixel(mouseX + 25, mouseY + 10));
        assertEquals(COL_KEY_DOWN, Host.pixel(mouseX - 2, mouseY + 55));
        assertEquals(COL_MOUSE_DIM, Host.pixel(mouseX - 2, mouseY + 35));
        // Two presses, held or not, in the last second
        class_327 tr = Host.client.field_1772;
        // The two counts are drawn side by side with 4 pixels between them and are centred as a
        // pair in the 38-pixel panel.
        int lx = mouseX + (38 - (tr.method_1727("2 L") + 4 + tr.method_1727("0 R"))) / 2;
        assertTrue(Host.shows("2 L", lx, mouseY + 75));
        Host.releaseButton(6);
        Host.releaseButton(1);
        Host.letGo(KeyEvent.VK_W);
        assertEquals(COL_KEY_BG, Host.pixel(wX, wY));
    }

    @Test
    void drawnOnlyWhenEnabledAndInWorld() {
        Host.frames(1);
        assertEquals(COL_KEY_BG, Host.pixel(kbX + 2, kbY + 3));
        enabled = false;
        Host.frames(1);
        assertEquals(0xFF000000, Host.pixel(kbX + 2, kbY + 3));
        enabled = true;
        // No player stands for being out of a world, and the next lines restore it for the other
        // test.
        Host.client.field_1724 = null;
        Host.frames(1);
        assertEquals(0xFF000000, Host.pixel(kbX + 2, kbY + 3));
        Host.client.field_1724 = new class_746();
    }
}
