/*
 * Lets the user move, scale and recolor the keystroke overlay, toggle it and rebind the editor
 * hotkey, writing every change straight into KeystrokesOverlay's static fields. Each frame the
 * render method polls the left mouse button and keys through GLFW and compares them with the
 * previous frame's state, so each press acts once. dragMode, dragTarget, dragHandle and the anchor
 * fields carry a move or resize from the frame it starts to the frame the button is released.
 * Color text lives in hexValues: filled from the overlay at setup, edited by the char callback and
 * polled keys, and copied back to the overlay whenever a field parses. Closing hands the char
 * callback back and saves the config.
 */
package mod.keystrokes.render;

import mod.keystrokes.Keystrokes;
import mod.keystrokes.KeystrokesConfig;

import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharCallbackI;

public class KeystrokesScreen extends class_437 {

    private static final int PAD     = 10;   // padding between content and gizmo border
    private static final int HND     = 5;    // resize handle half-size (px)
    /**
     * Lower bound for any scale a resize produces, so an element can never shrink to zero or flip
     * to a negative size.
     */
    private static final float S_MIN = 0.1f;

    private static final int PINK_BRIGHT = 0xFFFF88BB; // #FF88BB
    private static final int PINK_MID    = 0xFFBB6688; // #BB6688 – borders / handles
    private static final int PINK_DIM    = 0x66BB6688; // idle gizmo border
    private int dragMode   = 0; // 0=none, 1=move, 2=resize
    private int dragTarget = 0; // 0=none, 1=keyboard, 2=mouse
    /**
     * Index of the grabbed resize handle in handleCentres order (0 top-left, then clockwise to 7
     * left-middle); -1 when no resize is running.
     */
    private int dragHandle = -1;
    /**
     * Pointer offset from the element's origin at the moment of grabbing, so a moved element keeps
     * its grip point instead of jumping its corner to the pointer.
     */
    private double dragOffX, dragOffY;
    /**
     * Point opposite the grabbed handle, which stays fixed during a resize, plus the element's
     * unscaled size; scales are computed against these.
     */
    private int    anchorX, anchorY, anchorBaseW, anchorBaseH;
    private float  anchorScale = 1.0f;
    /**
     * Button state from the previous frame; a press is only the frame where it is down now and was
     * up before.
     */
    private boolean wasLmbDown = false;
    private boolean listeningForKey = false;
    private class_4185 rebindBtn;
    private class_4185 toggleBtn;
    private static final String[] COLOR_LABELS = {
        "Key BG", "Key Border", "Key Press", "Text",
        "Text On", "Mouse BG", "Mouse Edge", "Mouse Dim"
    };
    /**
     * One editable string per COLOR_LABELS entry, at the same index used by getOverlayColor and
     * setOverlayColor; it may hold partial or invalid text while typing.
     */
    private final String[] hexValues = new String[COLOR_LABELS.length];
    private int focusedField = -1;
    /**
     * Previous-frame key states for Backspace, Ctrl+V and Ctrl+C, so holding a key acts once
     * rather than every frame.
     */
    private boolean wasBackDown = false;
    private boolean wasCtrlV    = false;
    private boolean wasCtrlC    = false;
    private long    cursorBlink = 0;

    /**
     * Left edge of the color panel, recomputed from the screen width on each setup.
     */
    private int panelX;
    private static final int PANEL_W = 178;
    private static final int FIELD_W = 72;
    private static final int FIELD_H = 13;
    private static final int ROW_H   = 20;
    private static final int PANEL_TOP = 30;
    private GLFWCharCallbackI prevCharCallback = null;
    /**
     * Set on the first setup and never cleared, so the callback is installed at most once per
     * screen instance.
     */
    private boolean charCallbackTaken = false;

    public KeystrokesScreen() {
        super(class_2561.method_43470("Keystrokes Editor"));
    }

    /**
     * Lays out the panel and buttons from the current width and height, reloads every field from
     * the overlay's colors, then takes the char callback.
     */
    @Override
    protected void method_25426() {
        // panel sits flush against the right edge with a small margin
        this.panelX = this.field_22789 - PANEL_W - 4;

        // Reloading overwrites any half-typed text with the color the overlay currently holds.
        for (int i = 0; i < COLOR_LABELS.length; i++)
            hexValues[i] = toHex(getOverlayColor(i));

        int btnY = this.field_22790 - 28;

        // The three bottom buttons sit around the horizontal centre: toggle from -155 to -77,
        // hotkey from -70 to +70, Done from +76 to +136.
        this.toggleBtn = this.method_37063(class_4185.method_46430(
            class_2561.method_43470(toggleLabel()),
            btn -> {
                KeystrokesOverlay.enabled = !KeystrokesOverlay.enabled;
                btn.method_25355(class_2561.method_43470(toggleLabel()));
            }).method_46434(this.field_22789 / 2 - 155, btnY, 78, 20).method_46431());

        this.rebindBtn = this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Hotkey: " + keyName()),
            btn -> {
                // Focus is cleared so the rebind key press is not also typed into a field; the
                // char callback also ignores input while listening.
                this.listeningForKey = true;
                this.focusedField = -1;
                btn.method_25355(class_2561.method_43470("Press any key..."));
            }).method_46434(this.field_22789 / 2 - 70, btnY, 140, 20).method_46431());

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Done"),
            btn -> method_25419()).method_46434(this.field_22789 / 2 + 76, btnY, 60, 20).method_46431());

        // Places the reset button just under the last row: 30 + 18 + 8 * 20 + 4 = 212.
        int resetY = PANEL_TOP + 18 + COLOR_LABELS.length * ROW_H + 4;
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Reset Colors"),
            btn -> resetColors()).method_46434(panelX, resetY, PANEL_W, 16).method_46431());

        // Take over the window's char callback so typed hex digits go into the focused field.
        long handle = class_310.method_1551().method_22683().method_4490();
        // The replacement appends uppercase hex digits to the focused field only while it holds
        // fewer than six digits, so a full field ignores further typing until Backspace; non-hex
        // characters are dropped. The previous callback is kept so closing can hand the window
        // back to it. A resize runs init again; the callback is taken only the first time, so the
        // one kept is never this screen's own.
        if (charCallbackTaken) return;
        charCallbackTaken = true;
        prevCharCallback = GLFW.glfwSetCharCallback(handle, (win, codepoint) -> {
            if (focusedField < 0 || listeningForKey) return;
            char c = Character.toUpperCase((char) codepoint);
            boolean isHex = (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F');
            if (!isHex) return;
            String cur = hexValues[focusedField];
            // A value without the leading '#' is still accepted and gets the '#' put back.
            String digits = cur.startsWith("#") ? cur.substring(1) : cur;
            if (digits.length() < 6) hexValues[focusedField] = "#" + digits + c;
        });
    }

    @Override
    public void method_25419() {
        // Restore the previous char callback before closing.
        long handle = class_310.method_1551().method_22683().method_4490();
        // Must run before the screen closes, otherwise the hex-entry lambda keeps receiving every
        // typed character after the editor is gone. Its native closure is freed with it.
        GLFW.glfwSetCharCallback(handle, prevCharCallback).free();
        // The overlay fields have already been updated frame by frame, so saving here persists
        // whatever the editor left them at.
        KeystrokesConfig.save();
        super.method_25419();
    }

    // Escape while waiting for a new hotkey only cancels the rebind (see the listener below).
    @Override
    public boolean method_25422() { return !listeningForKey; }

    /**
     * Handles all input first, then writes parsed colors to the overlay, then draws, so a drag or
     * edit shows in the same frame it happens.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        long handle = window.method_4490();

        boolean lmbNow = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        // released
        if (!lmbNow) { this.dragMode = 0; this.dragTarget = 0; this.dragHandle = -1; }
        // Only on the frame the button goes down; while held, the drag state set here drives the
        // moving and resizing below.
        if (lmbNow && !wasLmbDown) {
            // Check color fields first
            int newFocus = -1;
            // A click on a field focuses it; a click anywhere else, including on a preview
            // element, clears focus.
            for (int i = 0; i < COLOR_LABELS.length; i++) {
                int fy = fieldY(i);
                int fx = fieldX();
                if (mouseX >= fx && mouseX <= fx + FIELD_W && mouseY >= fy && mouseY <= fy + FIELD_H) {
                    newFocus = i; break;
                }
            }
            this.focusedField = newFocus;

            // Check preview elements (not in panel)
            if (!isInColorPanel(mouseX, mouseY)) {
            // The keyboard is tested before the mouse element, so where their gizmos overlap the
            // keyboard wins.
            int h = hitHandle(mouseX, mouseY, KeystrokesOverlay.kbX, KeystrokesOverlay.kbY,
                    scaled(KeystrokesOverlay.KB_W, KeystrokesOverlay.kbScale),
                    scaled(KeystrokesOverlay.KB_H, KeystrokesOverlay.kbScale));
            // Handles are tested before the body because the body's padded area reaches over the
            // handle positions; the other order would turn every corner grab into a move.
            if (h >= 0) {
                startResize(h, 1, KeystrokesOverlay.kbX, KeystrokesOverlay.kbY,
                        KeystrokesOverlay.KB_W, KeystrokesOverlay.KB_H, KeystrokesOverlay.kbScale);
            } else if (isInsideBody(mouseX, mouseY, KeystrokesOverlay.kbX, KeystrokesOverlay.kbY,
                    scaled(KeystrokesOverlay.KB_W, KeystrokesOverlay.kbScale),
                    scaled(KeystrokesOverlay.KB_H, KeystrokesOverlay.kbScale))) {
                dragMode = 1; dragTarget = 1;
                // Example: grabbing at (120, 80) with the keyboard at (100, 70) stores an offset
                // of (20, 10), kept while dragging.
                dragOffX = mouseX - KeystrokesOverlay.kbX;
                dragOffY = mouseY - KeystrokesOverlay.kbY;
            } else {
                h = hitHandle(mouseX, mouseY, KeystrokesOverlay.mouseX, KeystrokesOverlay.mouseY,
                        scaled(KeystrokesOverlay.MOUSE_W, KeystrokesOverlay.mouseScale),
                        scaled(KeystrokesOverlay.MOUSE_H, KeystrokesOverlay.mouseScale));
                if (h >= 0) {
                    startResize(h, 2, KeystrokesOverlay.mouseX, KeystrokesOverlay.mouseY,
                            KeystrokesOverlay.MOUSE_W, KeystrokesOverlay.MOUSE_H, KeystrokesOverlay.mouseScale);
                } else if (isInsideBody(mouseX, mouseY, KeystrokesOverlay.mouseX, KeystrokesOverlay.mouseY,
                        scaled(KeystrokesOverlay.MOUSE_W, KeystrokesOverlay.mouseScale),
                        scaled(KeystrokesOverlay.MOUSE_H, KeystrokesOverlay.mouseScale))) {
                    dragMode = 1; dragTarget = 2;
                    dragOffX = mouseX - KeystrokesOverlay.mouseX;
                    dragOffY = mouseY - KeystrokesOverlay.mouseY;
                }
            }
            } // end !isInColorPanel
        }

        // dragging
        if (lmbNow && dragMode == 1) {
            // Only the left and top edges are clamped; the element origin can't go below zero.
            int nx = (int) Math.max(0, mouseX - dragOffX);
            int ny = (int) Math.max(0, mouseY - dragOffY);
            if (dragTarget == 1) { KeystrokesOverlay.kbX = nx;    KeystrokesOverlay.kbY = ny; }
            else                 { KeystrokesOverlay.mouseX = nx; KeystrokesOverlay.mouseY = ny; }
        }

        // resizing
        if (lmbNow && dragMode == 2) applyResize(mouseX, mouseY);

        // ── Field text input via GLFW polling ─────────────────────────────────
        if (focusedField >= 0) {
            // Either Control key counts.
            boolean ctrl = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                        || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;

            // Backspace
            boolean backNow = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_BACKSPACE) == GLFW.GLFW_PRESS;
            // One character removed per press; holding Backspace does not repeat.
            if (backNow && !wasBackDown) {
                String cur = hexValues[focusedField];
                // The field never drops below "#", so deleting from "#A" gives "#" and further
                // presses keep it there.
                hexValues[focusedField] = cur.length() > 1 ? cur.substring(0, cur.length() - 1) : "#";
            }
            wasBackDown = backNow;

            // Ctrl+V – paste
            boolean ctrlVNow = ctrl && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_V) == GLFW.GLFW_PRESS;
            if (ctrlVNow && !wasCtrlV) {
                String clip = class_310.method_1551().field_1774.method_1460();
                if (clip != null && !clip.isEmpty()) {
                    // strip leading # then keep only valid hex chars
                    String filtered = clip.trim().replaceFirst("(?i)^#", "")
                                         .replaceAll("[^0-9a-fA-F]", "").toUpperCase();
                    // Longer input keeps its first six digits, so "FF88BB00" becomes "FF88BB".
                    if (filtered.length() > 6) filtered = filtered.substring(0, 6);
                    // A clipboard with no hex digits leaves the field as it was.
                    if (!filtered.isEmpty()) hexValues[focusedField] = "#" + filtered;
                }
            }
            wasCtrlV = ctrlVNow;

            // Ctrl+C – copy
            boolean ctrlCNow = ctrl && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_C) == GLFW.GLFW_PRESS;
            // Copies the field text as it stands, even when it is incomplete.
            if (ctrlCNow && !wasCtrlC) class_310.method_1551().field_1774.method_1455(hexValues[focusedField]);
            wasCtrlC = ctrlCNow;

        } else {
            // Cleared so the next focus starts from a released state; a key already held when a
            // field gains focus then counts as a fresh press.
            wasBackDown = false;
            wasCtrlV    = false;
            wasCtrlC    = false;
        }

        // ── Keybind rebind listener ────────────────────────────────────────────
        if (listeningForKey) {
            // Scans the GLFW key codes from Space to the last one and binds the first one held
            // down, so with several keys down the lowest code wins. Escape only cancels; the
            // binding is kept.
            for (int k = GLFW.GLFW_KEY_SPACE; k <= GLFW.GLFW_KEY_LAST; k++) {
                if (GLFW.glfwGetKey(handle, k) == GLFW.GLFW_PRESS) {
                    listeningForKey = false;
                    // Escape ends listening without changing the binding.
                    if (k != GLFW.GLFW_KEY_ESCAPE) {
                        Keystrokes.openScreenKey.method_1422(
                            class_3675.class_307.field_1668.method_1447(k));
                        class_304.method_1426();
                    }
                    // The label is refreshed in both cases, showing either the new key or the
                    // unchanged one.
                    this.rebindBtn.method_25355(class_2561.method_43470("Hotkey: " + keyName()));
                    break;
                }
            }
        }

        // Stored only after every press check above, so they all compared against the previous
        // frame.
        this.wasLmbDown = lmbNow;

        // ── Apply hex fields → overlay colors ─────────────────────────────────
        for (int i = 0; i < COLOR_LABELS.length; i++) {
            // Text that does not parse leaves the overlay on its last applied color, so typing
            // through partial values never pushes a broken color.
            int parsed = parseHex(hexValues[i]);
            if (parsed != -1) setOverlayColor(i, parsed);
        }

        // Refreshed each frame so the label follows the flag even when it changes outside this
        // button.
        this.toggleBtn.method_25355(class_2561.method_43470(toggleLabel()));
        // Dims the world first, then the buttons draw through super, then the hint, gizmos and
        // panel go on top.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_25300(this.field_22793,
            listeningForKey ? "Press any key  (Esc = cancel)"
                           : "Drag to move  ·  Pull corners to resize  ·  Esc to close",
            this.field_22789 / 2, 10, listeningForKey ? PINK_BRIGHT : 0xFFFFFFFF);

        // The element being dragged or resized is drawn as active, chosen by dragTarget.
        drawElement(ctx, mouseX, mouseY,
            KeystrokesOverlay.kbX, KeystrokesOverlay.kbY,
            scaled(KeystrokesOverlay.KB_W, KeystrokesOverlay.kbScale), scaled(KeystrokesOverlay.KB_H, KeystrokesOverlay.kbScale),
            dragTarget == 1, "KEYBOARD",
            (Math.round(KeystrokesOverlay.kbScale * 100)) + "%");

        drawElement(ctx, mouseX, mouseY,
            KeystrokesOverlay.mouseX, KeystrokesOverlay.mouseY,
            scaled(KeystrokesOverlay.MOUSE_W, KeystrokesOverlay.mouseScale), scaled(KeystrokesOverlay.MOUSE_H, KeystrokesOverlay.mouseScale),
            dragTarget == 2, "MOUSE",
            (Math.round(KeystrokesOverlay.mouseScale * 100)) + "%");

        drawColorPanel(ctx, mouseX, mouseY);
    }

    // ── Color panel (right side) ───────────────────────────────────────────────

    private void drawColorPanel(class_332 ctx, int mouseX, int mouseY) {
        // Bottom edge: 30 + 20 + 8 * 20 + 4 + 20 = 234, which covers the rows and the reset
        // button.
        int panelBottom = PANEL_TOP + 20 + COLOR_LABELS.length * ROW_H + 4 + 20;
        ctx.method_25294(panelX - 2, PANEL_TOP - 2, panelX + PANEL_W + 2, panelBottom + 2, 0xBB0A0008);
        // border
        ctx.method_25294(panelX - 2, PANEL_TOP - 2, panelX + PANEL_W + 2, PANEL_TOP - 1, PINK_MID);
        ctx.method_25294(panelX - 2, panelBottom + 1, panelX + PANEL_W + 2, panelBottom + 2, PINK_MID);
        ctx.method_25294(panelX - 2, PANEL_TOP - 2, panelX - 1, panelBottom + 2, PINK_MID);
        ctx.method_25294(panelX + PANEL_W + 1, PANEL_TOP - 2, panelX + PANEL_W + 2, panelBottom + 2, PINK_MID);

        ctx.method_25300(this.field_22793, "COLORS",
            panelX + PANEL_W / 2, PANEL_TOP + 4, PINK_BRIGHT);

        long now = System.currentTimeMillis();
        // The cursor alternates between shown and hidden every 530 ms.
        boolean cursorVisible = (now / 530) % 2 == 0;

        int fx = fieldX();
        for (int i = 0; i < COLOR_LABELS.length; i++) {
            // Row top; fieldY places the field 3 px below it.
            int ry = PANEL_TOP + 20 + i * ROW_H;
            int fy = fieldY(i);
            int col = getOverlayColor(i);
            boolean focused = (focusedField == i);
            boolean valid   = parseHex(hexValues[i]) != -1;

            // swatch
            ctx.method_25294(panelX + 2, ry + 1, panelX + 14, ry + 13, 0xFF000000);
            // The swatch shows the overlay's current color, so it keeps the last valid value while
            // the field text is invalid.
            ctx.method_25294(panelX + 3, ry + 2, panelX + 13, ry + 12, col);

            // label
            ctx.method_51433(this.field_22793, COLOR_LABELS[i],
                panelX + 17, ry + 4, 0xFFCCCCCC, false);

            // field: dark background + border (bright when focused)
            int fieldBg = focused ? 0xFF1A0818 : 0xFF120010;
            ctx.method_25294(fx - 1, fy - 1, fx + FIELD_W + 1, fy + FIELD_H + 1,
                focused ? PINK_MID : 0xFF554455);
            ctx.method_25294(fx, fy, fx + FIELD_W, fy + FIELD_H, fieldBg);

            // field text, always uppercase, red if invalid
            String display = hexValues[i].toUpperCase();
            // Invalid text is shown in red, so an unfinished entry is visible as one.
            int textColor = valid ? 0xFFFFDDEE : 0xFFFF4455;
            ctx.method_51433(this.field_22793, display, fx + 2, fy + 2, textColor, false);

            // blinking cursor when focused
            if (focused && cursorVisible) {
                int curX = fx + 2 + this.field_22793.method_1727(display);
                // The cursor is left out once it would reach the field's right edge.
                if (curX < fx + FIELD_W - 1)
                    ctx.method_25294(curX, fy + 2, curX + 1, fy + FIELD_H - 2, PINK_BRIGHT);
            }
        }
    }

    // field x within panel
    private int fieldX() { return panelX + PANEL_W - FIELD_W - 2; }
    // field y for row i
    private int fieldY(int i) { return PANEL_TOP + 20 + i * ROW_H + 3; }

    /**
     * Accepts six hex digits with or without '#', any case and surrounding spaces, and forces full
     * alpha: "#ff88bb" gives 0xFFFF88BB. Returns -1 for null, any other length, or text
     * parseUnsignedInt rejects.
     */
    private static int parseHex(String s) {
        if (s == null) return -1;
        s = s.trim().toUpperCase();
        String hex = s.startsWith("#") ? s.substring(1) : s;
        if (hex.length() != 6) return -1;
        try { return 0xFF000000 | Integer.parseUnsignedInt(hex, 16); }
        catch (NumberFormatException e) { return -1; }
    }

    private static String toHex(int color) {
        // Drops the alpha byte, so 0x66BB6688 gives "#BB6688"; writing it back through parseHex
        // makes the color opaque.
        return String.format("#%06X", color & 0x00FFFFFF);
    }

    /**
     * Index order matches COLOR_LABELS; an index outside 0 to 7 yields opaque black.
     */
    private static int getOverlayColor(int i) {
        return switch (i) {
            case 0 -> KeystrokesOverlay.COL_KEY_BG;
            case 1 -> KeystrokesOverlay.COL_KEY_BORDER;
            case 2 -> KeystrokesOverlay.COL_KEY_DOWN;
            case 3 -> KeystrokesOverlay.COL_TEXT_OFF;
            case 4 -> KeystrokesOverlay.COL_TEXT_ON;
            case 5 -> KeystrokesOverlay.COL_MOUSE_BG;
            case 6 -> KeystrokesOverlay.COL_MOUSE_EDGE;
            case 7 -> KeystrokesOverlay.COL_MOUSE_DIM;
            default -> 0xFF000000;
        };
    }

    /**
     * An index outside 0 to 7 changes nothing.
     */
    private static void setOverlayColor(int i, int c) {
        switch (i) {
            case 0 -> KeystrokesOverlay.COL_KEY_BG     = c;
            case 1 -> KeystrokesOverlay.COL_KEY_BORDER  = c;
            case 2 -> KeystrokesOverlay.COL_KEY_DOWN    = c;
            case 3 -> KeystrokesOverlay.COL_TEXT_OFF    = c;
            case 4 -> KeystrokesOverlay.COL_TEXT_ON     = c;
            case 5 -> KeystrokesOverlay.COL_MOUSE_BG    = c;
            case 6 -> KeystrokesOverlay.COL_MOUSE_EDGE  = c;
            case 7 -> KeystrokesOverlay.COL_MOUSE_DIM   = c;
        }
    }

    /**
     * The fields must be refreshed after the defaults are written; the render loop copies
     * hexValues back to the overlay each frame and would otherwise restore the old colors.
     */
    private void resetColors() {
        KeystrokesOverlay.COL_KEY_BG     = KeystrokesOverlay.DEF_KEY_BG;
        KeystrokesOverlay.COL_KEY_BORDER = KeystrokesOverlay.DEF_KEY_BORDER;
        KeystrokesOverlay.COL_KEY_DOWN   = KeystrokesOverlay.DEF_KEY_DOWN;
        KeystrokesOverlay.COL_TEXT_OFF   = KeystrokesOverlay.DEF_TEXT_OFF;
        KeystrokesOverlay.COL_TEXT_ON    = KeystrokesOverlay.DEF_TEXT_ON;
        KeystrokesOverlay.COL_MOUSE_BG   = KeystrokesOverlay.DEF_MOUSE_BG;
        KeystrokesOverlay.COL_MOUSE_EDGE = KeystrokesOverlay.DEF_MOUSE_EDGE;
        KeystrokesOverlay.COL_MOUSE_DIM  = KeystrokesOverlay.DEF_MOUSE_DIM;
        for (int i = 0; i < COLOR_LABELS.length; i++)
            hexValues[i] = toHex(getOverlayColor(i));
    }

    private boolean isInColorPanel(int mx, int my) {
        // Bottom is 30 + 20 + 160 + 26 = 236, the drawn panel's bottom plus its border, so clicks
        // here never start a drag even over an element behind the panel.
        int panelBottom = PANEL_TOP + 20 + COLOR_LABELS.length * ROW_H + 26;
        return mx >= panelX - 2 && mx <= panelX + PANEL_W + 2
            && my >= PANEL_TOP - 2 && my <= panelBottom;
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static String toggleLabel() {
        return "Overlay: " + (KeystrokesOverlay.enabled ? "ON" : "OFF");
    }

    /**
     * Records the point opposite the grabbed handle as the anchor. Example: element at (100, 50),
     * scaled to 80 by 40, grabbed at handle 0 (top-left) gives anchor (180, 90), its bottom-right
     * corner.
     */
    private void startResize(int handle, int target, int ox, int oy, int baseW, int baseH, float scale) {
        this.dragMode       = 2;
        this.dragTarget     = target;
        this.dragHandle     = handle;
        this.anchorBaseW    = baseW;
        this.anchorBaseH    = baseH;
        this.anchorScale    = scale;

        int sw = scaled(baseW, scale);
        int sh = scaled(baseH, scale);

        switch (handle) {
            case 0 -> { anchorX = ox + sw; anchorY = oy + sh; }
            case 1 -> { anchorX = ox;      anchorY = oy + sh; }
            case 2 -> { anchorX = ox;      anchorY = oy + sh; }
            case 3 -> { anchorX = ox;      anchorY = oy;      }
            case 4 -> { anchorX = ox;      anchorY = oy;      }
            case 5 -> { anchorX = ox;      anchorY = oy;      }
            case 6 -> { anchorX = ox + sw; anchorY = oy;      }
            case 7 -> { anchorX = ox + sw; anchorY = oy;      }
        }
    }

    /**
     * Edge handles scale from one axis and keep the other position; corner handles take the larger
     * of the two ratios so the aspect ratio stays fixed. Example: handle 0, anchor (180, 90), base
     * 80 by 40, pointer at (20, 70): dx 160 gives 2, dy 20 gives 0.5, scale 2, origin (20, 10).
     * Math.abs means dragging past the anchor grows the element again on its original side.
     */
    private void applyResize(int mouseX, int mouseY) {
        float newScale;
        int newX, newY;

        switch (dragHandle) {
            case 1, 5 -> {
                float dy = Math.abs(mouseY - anchorY);
                newScale = clampScale(dy / anchorBaseH);
                newX = (dragTarget == 1) ? KeystrokesOverlay.kbX : KeystrokesOverlay.mouseX;
                // The top handle moves the origin so the bottom edge stays on anchorY; the bottom
                // handle keeps the top at anchorY.
                newY = (dragHandle == 1) ? (anchorY - (int)(newScale * anchorBaseH)) : anchorY;
            }
            case 3, 7 -> {
                float dx = Math.abs(mouseX - anchorX);
                newScale = clampScale(dx / anchorBaseW);
                newY = (dragTarget == 1) ? KeystrokesOverlay.kbY : KeystrokesOverlay.mouseY;
                // The left handle moves the origin so the right edge stays on anchorX; the right
                // handle keeps the left edge at anchorX.
                newX = (dragHandle == 7) ? (anchorX - (int)(newScale * anchorBaseW)) : anchorX;
            }
            default -> {
                float dx = Math.abs(mouseX - anchorX);
                float dy = Math.abs(mouseY - anchorY);
                newScale = clampScale(Math.max(dx / anchorBaseW, dy / anchorBaseH));
                newX = switch (dragHandle) {
                    case 0, 6 -> anchorX - (int)(newScale * anchorBaseW);
                    default    -> anchorX;
                };
                newY = switch (dragHandle) {
                    case 0, 2 -> anchorY - (int)(newScale * anchorBaseH);
                    default    -> anchorY;
                };
            }
        }

        // Clamping the origin to zero can shift the element, so near the top or left edge the
        // anchor side does not stay exactly in place.
        if (dragTarget == 1) {
            KeystrokesOverlay.kbScale = newScale;
            KeystrokesOverlay.kbX = Math.max(0, newX);
            KeystrokesOverlay.kbY = Math.max(0, newY);
        } else {
            KeystrokesOverlay.mouseScale = newScale;
            KeystrokesOverlay.mouseX = Math.max(0, newX);
            KeystrokesOverlay.mouseY = Math.max(0, newY);
        }
    }

    /**
     * Draws the padded gizmo border, the eight handles and a caption above the border; the caption
     * shows name and percent scale unless the body is hovered or the element is active.
     */
    private void drawElement(class_332 ctx, int mouseX, int mouseY,
                              int ox, int oy, int sw, int sh,
                              boolean active, String name, String scaleLabel) {
        boolean bodyHov = isInsideBody(mouseX, mouseY, ox, oy, sw, sh);
        boolean anyHov  = bodyHov || hitHandle(mouseX, mouseY, ox, oy, sw, sh) >= 0;

        // gizmo border around the padded element
        int borderCol = active ? PINK_BRIGHT : anyHov ? 0xFFFFFFFF : PINK_DIM;
        ctx.method_25294(ox - PAD, oy - PAD, ox + sw + PAD, oy - PAD + 1, borderCol);
        ctx.method_25294(ox - PAD, oy + sh + PAD - 1, ox + sw + PAD, oy + sh + PAD, borderCol);
        ctx.method_25294(ox - PAD, oy - PAD, ox - PAD + 1, oy + sh + PAD, borderCol);
        ctx.method_25294(ox + sw + PAD - 1, oy - PAD, ox + sw + PAD, oy + sh + PAD, borderCol);

        int[][] hc = handleCentres(ox, oy, sw, sh);
        for (int i = 0; i < 8; i++) {
            // The grabbed handle stays highlighted during a resize even after the pointer leaves
            // its hit box.
            boolean hHov = (dragHandle == i && dragMode == 2)
                        || (hitHandle(mouseX, mouseY, ox, oy, sw, sh) == i);
            ctx.method_25294(hc[i][0] - HND, hc[i][1] - HND,
                     hc[i][0] + HND, hc[i][1] + HND,
                     hHov ? PINK_BRIGHT : PINK_MID);
            ctx.method_25294(hc[i][0] - 2, hc[i][1] - 2,
                     hc[i][0] + 2, hc[i][1] + 2,
                     0xFF1A000A);
        }

        String label = active ? "Dragging..." : bodyHov ? "Click & Drag" : name + " " + scaleLabel;
        int lc = active ? PINK_BRIGHT : bodyHov ? 0xFFFFFFFF : 0xAAFFFFFF;
        // Caption baseline sits one font height plus 2 px above the top of the border.
        ctx.method_25300(this.field_22793, label,
            ox + sw / 2, oy - PAD - this.field_22793.field_2000 - 2, lc);
    }

    /**
     * Order is top-left, top-middle, top-right, right-middle, bottom-right, bottom-middle,
     * bottom-left, left-middle; startResize and applyResize rely on these indices.
     */
    private int[][] handleCentres(int ox, int oy, int sw, int sh) {
        int cx = ox + sw / 2, cy = oy + sh / 2, r = ox + sw, b = oy + sh;
        return new int[][] {
            {ox, oy}, {cx, oy}, {r, oy}, {r, cy},
            {r,  b}, {cx,  b}, {ox,  b}, {ox, cy}
        };
    }

    /**
     * The hit box reaches 7 px from each centre, wider than the 5 px drawn square; on a small
     * element where boxes overlap, the lowest index wins.
     */
    private int hitHandle(int mx, int my, int ox, int oy, int sw, int sh) {
        int[][] hc = handleCentres(ox, oy, sw, sh);
        for (int i = 0; i < 8; i++)
            if (Math.abs(mx - hc[i][0]) <= HND + 2 && Math.abs(my - hc[i][1]) <= HND + 2) return i;
        return -1;
    }

    /**
     * Includes the PAD margin, so the whole area inside the gizmo border counts as the body.
     */
    private boolean isInsideBody(double mx, double my, int ox, int oy, int sw, int sh) {
        return mx >= ox - PAD && mx <= ox + sw + PAD && my >= oy - PAD && my <= oy + sh + PAD;
    }

    /**
     * Truncates toward zero: 75 at scale 0.5 gives 37.
     */
    private int scaled(int base, float scale) { return (int)(base * scale); }
    private float clampScale(float s) { return Math.max(S_MIN, s); }

    private String keyName() { return Keystrokes.openScreenKey.method_16007().getString(); }

    @Override public boolean method_25421() { return false; }
}
