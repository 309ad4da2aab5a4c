/*
 * Paints with Java 2D onto a BufferedImage instead of the game's GPU renderer, reading the matrix
 * stack afresh on every fill and text call.
 */
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

/**
 * Stand-in for Minecraft's draw context, not the game's renderer: paints fills and text onto an
 * image through its matrix stack.
 */
public class class_332 {
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) { this.graphics = image.createGraphics(); }

    public Matrix3x2fStack method_51448() { return matrices; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        use(color);
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** The shadow is not drawn. */
    public void method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        use(color);
        graphics.setFont(tr.font);
        graphics.drawString(text, x, y + tr.ascent);
    }

    public void method_25300(class_327 tr, String text, int centerX, int y, int color) {
        method_51433(tr, text, centerX - tr.method_1727(text) / 2, y, color, true);
    }

    private void use(int color) {
        graphics.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(),
                matrices.m11(), matrices.m20(), matrices.m21()));
        graphics.setColor(new Color(color, true));
    }
}
