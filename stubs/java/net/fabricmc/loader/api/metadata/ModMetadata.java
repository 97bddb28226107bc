/* Stand-in for Fabric Loader's ModMetadata: a mod's id and display name from its fabric.mod.json. */
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
