package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's screen, not the game's: its buttons, drawn over the frame. */
public abstract class class_437 {
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_4185> buttons = new ArrayList<>();

    /**
     * The title is not kept in this stub, while Minecraft's screen stores it.
     */
    protected class_437(class_2561 title) {
    }

    /** Called by the client when the screen is set and when the window is resized. */
    void init(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public boolean method_25422() { return true; }

    public void method_25419() { class_310.method_1551().method_1507(null); }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) button.draw(ctx, field_22793);
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public boolean method_25421() { return true; }

    /** A mouse press: presses the button under the cursor. */
    void mouseClicked(double x, double y) {
        for (class_4185 button : buttons) {
            if (button.contains(x, y)) {
                button.press();
                return;
            }
        }
    }
}
