package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's text renderer, not the game's font: a plain AWT font, 9 px a line. */
public class class_327 {
    public final int field_2000 = 9;
    final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private final FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
    final int ascent = metrics.getAscent();

    public int method_1727(String text) { return metrics.stringWidth(text); }
}
