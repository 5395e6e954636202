package net.fabricmc.api;

/** Stand-in for the Fabric loader's dedicated server entrypoint type; the host calls it once at start. */
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
