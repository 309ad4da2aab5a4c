package mod.keystrokes;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Main;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the client as the start does, in a world, and drives its window with real X input held
 * across frames of the client's own loop.
 */
final class Host {
    /**
     * Relative to the working directory, the same place the loader's config folder resolves to.
     */
    static final Path CONFIG = Path.of("config", "keystrokes.json");
    static class_310 client;
    static long handle;
    private static Robot robot;
    private static int originX, originY;

    /** Starts with this keystrokes.json, or none when it is null. */
    static void start(String config) throws Exception {
        // Any file left by an earlier test class is removed, so each start sees only its own
        // config.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        // Entrypoints run inside load, so CONFIG must be in place before this call.
        client = Main.load();
        client.field_1724 = new class_746(); // in a world, as the run does
        handle = client.method_22683().method_4490();
        robot = new Robot();
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetWindowPos(handle, x, y);
        originX = x[0];
        originY = y[0];
        frames(3);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Robot input is delivered asynchronously, and the delay lets it arrive before
            // runFrame polls.
            robot.delay(20);
            client.runFrame();
        }
    }

    /** Presses the keys in order, holds them across frames, then lets go. */
    static void key(int... keys) {
        for (int k : keys) robot.keyPress(k);
        // Two frames with the keys down, so both the press and the held state are seen.
        frames(2);
        // Released in reverse, so a modifier such as Ctrl stays down until the main key is up.
        for (int i = keys.length - 1; i >= 0; i--) robot.keyRelease(keys[i]);
        frames(2);
    }

    /** A press and release before the next frame. */
    static void tap(int key) {
        // No frame runs in between, so both events land in one poll. The key callback sees the
        // press, but glfwGetKey already reads the key as up.
        robot.keyPress(key);
        robot.keyRelease(key);
    }

    static void hold(int key) {
        robot.keyPress(key);
        frames(2);
    }

    static void letGo(int key) {
        robot.keyRelease(key);
        frames(2);
    }

    static void moveTo(int x, int y) {
        // The window position is read once at start, so moving the window afterwards would
        // misplace every click.
        robot.mouseMove(originX + x, originY + y);
        frames(2);
    }

    /** Mouse button 1 left, 2 middle, 3 right, 6 and 7 the fourth and fifth. */
    static void pressButton(int button) {
        robot.mousePress(InputEvent.getMaskForButton(button));
        frames(2);
    }

    static void releaseButton(int button) {
        robot.mouseRelease(InputEvent.getMaskForButton(button));
        frames(2);
    }

    static void click(int x, int y) {
        moveTo(x, y);
        pressButton(1);
        releaseButton(1);
    }

    static void drag(int fromX, int fromY, int toX, int toY) {
        moveTo(fromX, fromY);
        pressButton(1);
        // The button stays down across the move's frames, so the screen sees a held drag.
        moveTo(toX, toY);
        releaseButton(1);
    }

    static int pixel(int x, int y) { return client.frame.getRGB(x, y); }

    /** Whether the last frame shows exactly this text at x, y over a black background. */
    static boolean shows(String text, int x, int y) {
        class_327 tr = client.field_1772;
        BufferedImage expected = new BufferedImage(tr.method_1727(text), tr.field_2000 + 2, BufferedImage.TYPE_INT_RGB);
        new class_332(expected).method_51433(tr, text, 0, 0, 0xFFFFFFFF, false);
        for (int i = 0; i < expected.getWidth(); i++)
            for (int j = 0; j < expected.getHeight(); j++)
                if ((expected.getRGB(i, j) != 0xFF000000) != (pixel(x + i, y + j) != 0xFF000000)) return false;
        return true;
    }
}
