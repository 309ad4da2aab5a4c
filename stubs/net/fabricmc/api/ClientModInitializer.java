package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint type, not the real loader. */
public interface ClientModInitializer {
    void onInitializeClient();
}
