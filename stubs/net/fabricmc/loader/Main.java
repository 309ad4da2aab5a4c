package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;

/**
 * Stand-in for Fabric Loader's start, not the real loader: creates the client, creates each
 * {@code client} entrypoint named in fabric.mod.json and initialises it, then runs the client.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        load().run();
    }

    public static class_310 load() throws Exception {
        class_310 client = new class_310();
        try (Reader r = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            // Fabric Loader also accepts object entries, but here each must be a string.
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor()
                        .newInstance()).onInitializeClient();
            }
        }
        return client;
    }
}
