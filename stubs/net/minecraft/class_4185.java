/*
 * This button has no hover or active state, and it draws two flat grey rectangles where the game
 * draws a textured sprite.
 */
package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's button, not the game's: a box with its label centred. */
public class class_4185 {
    private final Consumer<class_4185> onPress;
    private class_2561 message;
    private int x, y, width, height;

    private class_4185(class_2561 message, Consumer<class_4185> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(new class_4185(message, onPress));
    }

    public void method_25355(class_2561 message) { this.message = message; }

    boolean contains(double px, double py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    void press() { onPress.accept(this); }

    void draw(class_332 ctx, class_327 tr) {
        ctx.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
        ctx.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF404040);
        ctx.method_25300(tr, message.getString(), x + width / 2, y + (height - tr.field_2000) / 2, 0xFFFFFFFF);
    }

    public static final class Builder {
        private final class_4185 button;

        private Builder(class_4185 button) { this.button = button; }

        public Builder method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        public class_4185 method_46431() { return button; }
    }
}
