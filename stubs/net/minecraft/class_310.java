package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * Stand-in for the Minecraft client, not the game: one GLFW window (no GL context) at GUI scale
 * 1 that sets the open screen up again when resized, a player once it runs, and a loop that polls
 * input, ticks, and draws the HUD and the open screen into an image about 60 times a second.
 */
public class class_310 {
    private static final int WIDTH = 854, HEIGHT = 480;
    private static class_310 instance;

    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774;
    public class_437 field_1755;
    /** The last frame drawn; F2 saves it. */
    public BufferedImage frame;
    private class_1041 window;
    private final class_9779 tickCounter = new class_9779();

    public class_310() {
        instance = this;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft (stand-in)", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        window = new class_1041(handle, WIDTH, HEIGHT);
        field_1774 = new class_309(handle);
        GLFW.glfwSetKeyCallback(handle, (win, key, scancode, action, mods) -> {
            // With a screen open, only Escape gets through in this stub, while Minecraft hands
            // every key to the screen.
            if (action != GLFW.GLFW_PRESS) return;
            if (key == GLFW.GLFW_KEY_F2) saveScreenshot();
            else if (field_1755 == null) class_304.press(key);
            else if (key == GLFW.GLFW_KEY_ESCAPE && field_1755.method_25422()) field_1755.method_25419();
        });
        GLFW.glfwSetWindowSizeCallback(handle, (win, width, height) -> {
            window = new class_1041(handle, width, height);
            if (field_1755 != null) field_1755.init(this, width, height);
        });
        GLFW.glfwSetMouseButtonCallback(handle, (win, button, action, mods) -> {
            if (action != GLFW.GLFW_PRESS || field_1755 == null) return;
            double[] cursor = cursor();
            field_1755.mouseClicked(cursor[0], cursor[1]);
        });
    }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    /** Joins a world and runs until the window is closed. */
    public void run() throws InterruptedException {
        field_1724 = new class_746();
        while (!GLFW.glfwWindowShouldClose(window.method_4490())) {
            runFrame();
            Thread.sleep(16);
        }
        GLFW.glfwTerminate();
    }

    /** One pass of the loop: input, the end of the tick, then the frame. */
    public void runFrame() {
        GLFW.glfwPollEvents();
        // Fires once per frame in this stub, while Minecraft ends a tick 20 times a second.
        ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(this));
        BufferedImage image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image);
        HudRenderCallback.EVENT.fire(listener -> listener.onHudRender(context, tickCounter));
        if (field_1755 != null) {
            double[] cursor = cursor();
            field_1755.method_25394(context, (int) cursor[0], (int) cursor[1], 0);
        }
        frame = image;
    }

    private double[] cursor() {
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(window.method_4490(), x, y);
        return new double[] {x[0], y[0]};
    }

    private void saveScreenshot() {
        if (frame == null) return;
        try {
            Path dir = Files.createDirectories(Path.of("screenshots"));
            String name = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS").format(new Date()) + ".png";
            ImageIO.write(frame, "png", dir.resolve(name).toFile());
        } catch (IOException e) {
            System.err.println("Screenshot not saved: " + e);
        }
    }
}
