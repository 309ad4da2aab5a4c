/*
 * Draws a keyboard panel and a mouse diagram on the HUD, lighting each key or button while it is
 * held, and shows how many left and right clicks happened in the last second. Positions, scales
 * and colours are public static fields that KeystrokesConfig reads and writes, while click history
 * lives in the instance. Each render call first polls GLFW for button states and compares them
 * with the previous frame to timestamp new presses. It then drops timestamps older than 1000 ms
 * and draws each panel inside its own pushed, translated and scaled matrix. Positions start at -1
 * and are computed from the window on the first drawn frame.
 */
package mod.keystrokes.render;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;

public class KeystrokesOverlay {

    // =========================================================================
    // Public state
    // =========================================================================

    public static boolean enabled = true;

    // Keystrokes panel position + scale
    public static int kbX = -1, kbY = -1;
    /**
     * Multiplies the keyboard's base size around its top-left corner; initDefaultPositions reads
     * it too, so it must hold its final value before positions are first set.
     */
    public static float kbScale = 1.0f;

    // Mouse panel position + scale
    public static int mouseX = -1, mouseY = -1;
    public static float mouseScale = 1.0f;

    // Base (unscaled) dimensions
    public static final int KB_W      = 154;
    /**
     * Five 20 px rows with 2 px gaps give 5*20 + 4*2 = 108; the Shift row and the bottom row both
     * end at 154, which sets KB_W.
     */
    public static final int KB_H      = 108;
    /**
     * These bound only the body: the side buttons reach 3 px left of it and the click counters sit
     * below MOUSE_H.
     */
    public static final int MOUSE_W   = 38;
    public static final int MOUSE_H   = 72;

    // --- Fully customisable colors (ARGB) ---
    public static int COL_KEY_BG      = 0xFF2A1A20;
    /**
     * All colours are ARGB with a fully opaque top byte; KeystrokesConfig.load overwrites them and
     * save reads them back.
     */
    public static int COL_KEY_BORDER  = 0xFFBB6688;
    public static int COL_KEY_DOWN    = 0xFFFF88BB;
    public static int COL_TEXT_OFF     = 0xFFDDB8C8;
    public static int COL_TEXT_ON      = 0xFF1A000A;
    public static int COL_MOUSE_BG    = 0xFF201218;
    public static int COL_MOUSE_EDGE  = 0xFFBB6688;  // outline + dividers + side button edges
    public static int COL_MOUSE_DIM   = 0xFF3D2030;  // non-pressed button fill

    // Default colors
    public static final int DEF_KEY_BG      = 0xFF2A1A20;
    /**
     * KeystrokesConfig.Data starts its colour fields from these constants, so a config file
     * lacking a colour key leaves that colour at its default when Gson builds Data.
     */
    public static final int DEF_KEY_BORDER  = 0xFFBB6688;
    public static final int DEF_KEY_DOWN    = 0xFFFF88BB;
    public static final int DEF_TEXT_OFF     = 0xFFDDB8C8;
    public static final int DEF_TEXT_ON      = 0xFF1A000A;
    public static final int DEF_MOUSE_BG    = 0xFF201218;
    public static final int DEF_MOUSE_EDGE  = 0xFFBB6688;
    public static final int DEF_MOUSE_DIM   = 0xFF3D2030;

    // =========================================================================
    // Internal
    // =========================================================================

    private final List<Long> leftClicks  = new CopyOnWriteArrayList<>();
    /**
     * Millisecond timestamps of press edges, pruned to the last 1000 ms each frame, so size() is
     * the count shown under the mouse.
     */
    private final List<Long> rightClicks = new CopyOnWriteArrayList<>();
    /**
     * Button state from the previous rendered frame; comparing it with the current poll counts
     * each press once however long it is held.
     */
    private boolean wasLmbDown = false;
    private boolean wasRmbDown = false;

    // =========================================================================
    // Render
    // =========================================================================

    public void render(class_332 ctx, class_9779 tickCounter) {
        // While disabled nothing is polled, so no clicks are recorded and the previous-button
        // flags keep their value from the last drawn frame.
        if (!enabled) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        class_1041 window = client.method_22683();
        long handle = window.method_4490();
        // Wall-clock milliseconds; the same value stamps new clicks and serves as the cutoff for
        // pruning old ones.
        long now = System.currentTimeMillis();

        // Init positions on first render
        if (kbX == -1) initDefaultPositions(window);

        // Pruning runs before counting. At now = 5000 a click stamped 3999 is dropped (1001 >
        // 1000) while one stamped 4000 stays.
        leftClicks.removeIf(t -> now - t > 1000);
        rightClicks.removeIf(t -> now - t > 1000);

        boolean lmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT)   == GLFW.GLFW_PRESS;
        boolean rmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT)  == GLFW.GLFW_PRESS;
        boolean mmb = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
        boolean mb4 = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_4) == GLFW.GLFW_PRESS;
        boolean mb5 = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_5) == GLFW.GLFW_PRESS;

        // Only a rising edge is recorded, and the state is sampled once per rendered frame, so a
        // press and release that both fall between two frames is never seen.
        if (lmb && !wasLmbDown) leftClicks.add(now);
        if (rmb && !wasRmbDown) rightClicks.add(now);
        wasLmbDown = lmb;
        wasRmbDown = rmb;

        // Keyboard (scaled)
        ctx.method_51448().pushMatrix();
        // Translating before scaling keeps kbX and kbY as unscaled screen offsets while everything
        // drawn after is scaled; at kbScale 1.5 the panel covers 231 by 162 from that corner.
        ctx.method_51448().translate(kbX, kbY);
        ctx.method_51448().scale(kbScale, kbScale);
        drawKeyboard(ctx, client.field_1772, window);
        // Popping restores the matrix so the mouse panel's transform starts fresh rather than
        // stacking on the keyboard's.
        ctx.method_51448().popMatrix();

        // Mouse panel (scaled)
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(mouseX, mouseY);
        ctx.method_51448().scale(mouseScale, mouseScale);
        drawMouse(ctx, client.field_1772, lmb, rmb, mmb, mb4, mb5);
        ctx.method_51448().popMatrix();
    }

    // =========================================================================
    // Default positions
    // =========================================================================

    public static void initDefaultPositions(class_1041 window) {
        // Example at scale 1 with sw = 427 and sh = 240: kbX = 427-154-12 = 261, kbY = 240-108-12
        // = 120, mouseX = 261-38-10 = 213, mouseY = 240-72-12-10 = 146.
        final int M = 12, GAP = 10;
        int sw = window.method_4486();
        int sh = window.method_4502();
        // Scaled sizes are used so the panels keep the margin M from the edges at any scale.
        int actualKbW = (int)(KB_W * kbScale);
        int actualKbH = (int)(KB_H * kbScale);
        int actualMouseW = (int)(MOUSE_W * mouseScale);
        int actualMouseH = (int)(MOUSE_H * mouseScale);
        kbX    = sw - actualKbW - M;
        kbY    = sh - actualKbH - M;
        mouseX = kbX - actualMouseW - GAP;
        // The extra GAP lifts the mouse panel so the click counters drawn below its body still fit
        // above the margin.
        mouseY = sh  - actualMouseH - M - GAP;
    }

    // =========================================================================
    // Keyboard drawing
    // Origin = top-left of KB bounding box (kbX, kbY)
    // =========================================================================

    private void drawKeyboard(class_332 ctx, class_327 tr, class_1041 window) {
        // Ordinary keys advance by KEY+PAD = 22 per column; the wide first key of each row shifts
        // its letters right.
        final int KEY = 20, PAD = 2, TAB = 30, CAPS = 36, SHIFT = 44,
                  CTRL = 30, ALT = 30, SPC = 90;

        // Row 1 — y=0
        drawKey(ctx, tr, 0, 0, KEY, KEY, "ESC", isDown(window, GLFW.GLFW_KEY_ESCAPE));
        drawKey(ctx, tr, (KEY+PAD)*1, 0, KEY, KEY, "1", isDown(window, GLFW.GLFW_KEY_1));
        drawKey(ctx, tr, (KEY+PAD)*2, 0, KEY, KEY, "2", isDown(window, GLFW.GLFW_KEY_2));
        drawKey(ctx, tr, (KEY+PAD)*3, 0, KEY, KEY, "3", isDown(window, GLFW.GLFW_KEY_3));
        drawKey(ctx, tr, (KEY+PAD)*4, 0, KEY, KEY, "4", isDown(window, GLFW.GLFW_KEY_4));
        drawKey(ctx, tr, (KEY+PAD)*5, 0, KEY, KEY, "5", isDown(window, GLFW.GLFW_KEY_5));

        // Row 2 — y=KEY+PAD
        int r2y = KEY + PAD;
        // The letter columns start at 32 after TAB, 38 after CAPS and 46 after SHIFT, which gives
        // the staggered rows.
        drawKey(ctx, tr, 0, r2y, TAB, KEY, "TAB", isDown(window, GLFW.GLFW_KEY_TAB));
        int qx = TAB + PAD;
        drawKey(ctx, tr, qx + (KEY+PAD)*0, r2y, KEY, KEY, "Q", isDown(window, GLFW.GLFW_KEY_Q));
        drawKey(ctx, tr, qx + (KEY+PAD)*1, r2y, KEY, KEY, "W", isDown(window, GLFW.GLFW_KEY_W));
        drawKey(ctx, tr, qx + (KEY+PAD)*2, r2y, KEY, KEY, "E", isDown(window, GLFW.GLFW_KEY_E));
        drawKey(ctx, tr, qx + (KEY+PAD)*3, r2y, KEY, KEY, "R", isDown(window, GLFW.GLFW_KEY_R));
        drawKey(ctx, tr, qx + (KEY+PAD)*4, r2y, KEY, KEY, "T", isDown(window, GLFW.GLFW_KEY_T));

        // Row 3 — y=r2y+KEY+PAD
        int r3y = r2y + KEY + PAD;
        drawKey(ctx, tr, 0, r3y, CAPS, KEY, "CAPS", isDown(window, GLFW.GLFW_KEY_CAPS_LOCK));
        int ax = CAPS + PAD;
        drawKey(ctx, tr, ax + (KEY+PAD)*0, r3y, KEY, KEY, "A", isDown(window, GLFW.GLFW_KEY_A));
        drawKey(ctx, tr, ax + (KEY+PAD)*1, r3y, KEY, KEY, "S", isDown(window, GLFW.GLFW_KEY_S));
        drawKey(ctx, tr, ax + (KEY+PAD)*2, r3y, KEY, KEY, "D", isDown(window, GLFW.GLFW_KEY_D));
        drawKey(ctx, tr, ax + (KEY+PAD)*3, r3y, KEY, KEY, "F", isDown(window, GLFW.GLFW_KEY_F));
        drawKey(ctx, tr, ax + (KEY+PAD)*4, r3y, KEY, KEY, "G", isDown(window, GLFW.GLFW_KEY_G));

        // Row 4 — y=r3y+KEY+PAD
        int r4y = r3y + KEY + PAD;
        // Only left Shift/Ctrl/Alt are checked; the right-hand keys don't light these.
        drawKey(ctx, tr, 0, r4y, SHIFT, KEY, "SHIFT", isDown(window, GLFW.GLFW_KEY_LEFT_SHIFT));
        int zx = SHIFT + PAD;
        drawKey(ctx, tr, zx + (KEY+PAD)*0, r4y, KEY, KEY, "Z", isDown(window, GLFW.GLFW_KEY_Z));
        drawKey(ctx, tr, zx + (KEY+PAD)*1, r4y, KEY, KEY, "X", isDown(window, GLFW.GLFW_KEY_X));
        drawKey(ctx, tr, zx + (KEY+PAD)*2, r4y, KEY, KEY, "C", isDown(window, GLFW.GLFW_KEY_C));
        drawKey(ctx, tr, zx + (KEY+PAD)*3, r4y, KEY, KEY, "V", isDown(window, GLFW.GLFW_KEY_V));
        drawKey(ctx, tr, zx + (KEY+PAD)*4, r4y, KEY, KEY, "B", isDown(window, GLFW.GLFW_KEY_B));

        // Row 5 — y=r4y+KEY+PAD
        int r5y = r4y + KEY + PAD;
        drawKey(ctx, tr, 0, r5y, CTRL, KEY, "CTRL", isDown(window, GLFW.GLFW_KEY_LEFT_CONTROL));
        drawKey(ctx, tr, CTRL + PAD, r5y, ALT, KEY, "ALT",  isDown(window, GLFW.GLFW_KEY_LEFT_ALT));
        // SPACEBAR starts at 30+2+30+2 = 64 and ends at 154, flush with KB_W.
        drawKey(ctx, tr, CTRL + PAD + ALT + PAD, r5y, SPC, KEY, "SPACEBAR", isDown(window, GLFW.GLFW_KEY_SPACE));
    }

    // =========================================================================
    // Mouse drawing  — origin = top-left of mouse panel (mouseX, mouseY)
    // =========================================================================

    private void drawMouse(class_332 ctx, class_327 tr,
                           boolean lmb, boolean rmb, boolean mmb, boolean mb4, boolean mb5) {
        // All coordinates relative to (mouseX, mouseY)
        // Body: 38 wide, 72 tall. Button area: top 27px. Divider. Side buttons: below.
        final int BTN_H = 27;      // top button row height
        final int MID_X = MOUSE_W / 2;  // 19

        // Background
        roundFill(ctx, 0, 0, MOUSE_W, MOUSE_H, COL_MOUSE_BG, 6);

        // --- Button fills ---
        // Left button
        ctx.method_25294(2,           2, MID_X - 2, BTN_H, lmb ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Right button
        ctx.method_25294(MID_X + 2,   2, MOUSE_W - 2, BTN_H, rmb ? COL_KEY_DOWN : COL_MOUSE_DIM);

        // Vertical divider splitting the two button fills
        ctx.method_25294(MID_X - 1,   1, MID_X + 1,   BTN_H, COL_MOUSE_EDGE);

        // --- Scroll wheel ---
        int swW = 4, swH = 23, swX = MID_X - swW / 2, swY = 2;
        // swX = 19 - 2 = 17, so the wheel spans x 17 to 21 over the divider at 18 to 20, and the
        // inner fill inset by 1 px leaves a COL_MOUSE_EDGE rim.
        roundFill(ctx, swX,     swY,     swX + swW,     swY + swH,     COL_MOUSE_EDGE, 2);
        // When not pressed, the wheel's inner fill uses a fixed colour that the config does not
        // cover.
        roundFill(ctx, swX + 1, swY + 1, swX + swW - 1, swY + swH - 1, mmb ? COL_KEY_DOWN : 0xFF1A0010, 1);

        // --- Horizontal divider ---
        ctx.method_25294(1, BTN_H, MOUSE_W - 1, BTN_H + 1, COL_MOUSE_EDGE);

        // --- Side thumb buttons ---
        // Upper shows MB5, lower shows MB4
        int sbH = 18;
        // Upper thumb spans y 29 to 47 and the lower one 49 to 67, leaving a 2 px gap and ending 5
        // px above MOUSE_H.
        int sb1y = BTN_H + 2;     // 29
        int sb2y = 49;
        int sbW = 3;

        // Left side thumbs — protruding past the body's left edge
        ctx.method_25294(-sbW, sb1y, 0, sb1y + sbH, mb5 ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Both thumbs span x -3 to 0, outside the body, so after the scale they extend
        // 3*mouseScale px left of mouseX.
        ctx.method_25294(-sbW, sb2y, 0, sb2y + sbH, mb4 ? COL_KEY_DOWN : COL_MOUSE_DIM);
        // Edge lines for side buttons
        for (int[] sb : new int[][]{{sb1y, sb1y+sbH}, {sb2y, sb2y+sbH}}) {
            // Each thumb gets a left edge and top and bottom caps; its right side stays open
            // against the body.
            ctx.method_25294(-sbW, sb[0], -sbW + 1,   sb[1], COL_MOUSE_EDGE); // left
            ctx.method_25294(-sbW, sb[0], 0,           sb[0]+1, COL_MOUSE_EDGE); // top
            ctx.method_25294(-sbW, sb[1]-1, 0,         sb[1], COL_MOUSE_EDGE); // bottom
        }

        // Body outline (same size as background, subtle border)
        roundBorder(ctx, 0, 0, MOUSE_W, MOUSE_H, COL_MOUSE_EDGE, 4);

        // --- Click counters (clicks in the last second) ---
        // Shown side by side below the body
        String lLabel = leftClicks.size()  + " L";
        String rLabel = rightClicks.size() + " R";
        int gap = 4; // px between the two counter labels
        // Both labels are measured so the pair is centred on the 38 px body; when totalW exceeds
        // 38, lx goes negative and the text overhangs both sides equally.
        int totalW = tr.method_1727(lLabel) + gap + tr.method_1727(rLabel);
        int lx = (MOUSE_W - totalW) / 2;
        int counterY = MOUSE_H + 3; // = 75, just below the body
        // Each counter lights in COL_KEY_DOWN while its own button is held.
        ctx.method_51433(tr, lLabel, lx, counterY, lmb ? COL_KEY_DOWN : COL_TEXT_OFF, false);
        ctx.method_51433(tr, rLabel, lx + tr.method_1727(lLabel) + gap, counterY, rmb ? COL_KEY_DOWN : COL_TEXT_OFF, false);
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    private void drawKey(class_332 ctx, class_327 tr,
                         int x, int y, int w, int h, String label, boolean down) {
        // A pressed key uses COL_KEY_DOWN for both fill and border, so it reads as one solid block
        // with text in COL_TEXT_ON.
        roundFill(ctx, x, y, x+w, y+h, down ? COL_KEY_DOWN : COL_KEY_BG, 3);
        roundBorder(ctx, x, y, x+w, y+h, down ? COL_KEY_DOWN : COL_KEY_BORDER, 3);
        if (!label.isEmpty()) {
            // Integer division centres the label: a label 11 px wide on a 20 px key gives tx = x +
            // (20-11)/2 = x + 4.
            int tx = x + (w - tr.method_1727(label)) / 2;
            // Centred on the font's line height; for a 20px key ty = y + 5.
            int ty = y + (h - tr.field_2000) / 2;
            ctx.method_51433(tr, label, tx, ty, down ? COL_TEXT_ON : COL_TEXT_OFF, false);
        }
    }

    /**
     * Called once for each of the 27 drawn keys on every frame, reading live state for window w
     * instead of cached values.
     */
    private boolean isDown(class_1041 w, int key) {
        return class_3675.method_15987(w, key);
    }

    private void roundFill(class_332 ctx, int x1, int y1, int x2, int y2, int color, int r) {
        // When the box is narrower or shorter than 2r, the corner pieces would overlap, so a plain
        // rectangle is drawn instead.
        if (x2 - x1 < 2*r || y2 - y1 < 2*r) { ctx.method_25294(x1, y1, x2, y2, color); return; }
        // A full-height centre column and two side strips inset by r vertically cover everything
        // but the four r by r corners.
        ctx.method_25294(x1+r, y1,   x2-r, y2,   color);
        ctx.method_25294(x1,   y1+r, x1+r, y2-r, color);
        ctx.method_25294(x2-r, y1+r, x2,   y2-r, color);
        // Each corner square starts 1 px in. For r = 3 that leaves (x1,y1), (x1+1,y1), (x1+2,y1),
        // (x1,y1+1) and (x1,y1+2) unfilled, which notches the corner.
        ctx.method_25294(x1+1, y1+1,  x1+r, y1+r, color);
        ctx.method_25294(x2-r, y1+1,  x2-1, y1+r, color);
        ctx.method_25294(x1+1, y2-r,  x1+r, y2-1, color);
        ctx.method_25294(x2-r, y2-r,  x2-1, y2-1, color);
    }

    private void roundBorder(class_332 ctx, int x1, int y1, int x2, int y2, int color, int r) {
        // Top and bottom edges stop r px short of each end, and the side edges stop r px short
        // vertically.
        ctx.method_25294(x1+r, y1,   x2-r, y1+1, color);
        ctx.method_25294(x1+r, y2-1, x2-r, y2,   color);
        ctx.method_25294(x1,   y1+r, x1+1, y2-r, color);
        ctx.method_25294(x2-1, y1+r, x2,   y2-r, color);
        // One pixel per corner at (x1+1, y1+1) and its mirrors; for the keys' r = 3 it touches the
        // edge ends only diagonally.
        ctx.method_25294(x1+1, y1+1, x1+2, y1+2, color);
        ctx.method_25294(x2-2, y1+1, x2-1, y1+2, color);
        ctx.method_25294(x1+1, y2-2, x1+2, y2-1, color);
        ctx.method_25294(x2-2, y2-2, x2-1, y2-1, color);
    }
}
