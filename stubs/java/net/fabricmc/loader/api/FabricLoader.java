/* Stand-in for Fabric Loader's FabricLoader: the game directory and the mods of the current boot. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.current();
    }

    Path getGameDir();

    /** gameDir/config. */
    Path getConfigDir();

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    /** A new instance of every class the mods name under key, made through the game class loader. */
    <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type);
}
