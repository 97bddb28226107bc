/* Stand-in for Fabric Loader's implementation: finds the mods of one boot and answers FabricLoader for it. */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    private static volatile FabricLoaderImpl current;

    /** One mod: its fabric.mod.json fields, and its jar when it came from gameDir/mods. */
    public record Mod(String id, String name, Map<String, List<String>> entrypoints, List<String> mixins, URL jar)
            implements ModContainer, ModMetadata {
        public ModMetadata getMetadata() { return this; }
        public String getId() { return id; }
        public String getName() { return name; }
    }

    /** One entrypoint; its object is created when asked for, as Fabric Loader does. */
    private record Entry<T>(String name, String key, Class<T> type, Mod getProvider, ClassLoader loader)
            implements EntrypointContainer<T> {
        public T getEntrypoint() {
            try {
                return type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new RuntimeException("Could not create entrypoint " + name + " (" + key + ") of " + getProvider.id(), e);
            }
        }
    }

    private final Path gameDir;
    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private ClassLoader classLoader;

    private FabricLoaderImpl(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoaderImpl current() {
        if (current == null) throw new IllegalStateException("The loader has not started");
        return current;
    }

    /** Finds the built-ins, every fabric.mod.json on the class path and every mod jar in gameDir/mods. */
    static FabricLoaderImpl discover(Path gameDir) throws IOException {
        FabricLoaderImpl fl = new FabricLoaderImpl(gameDir);
        for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                fl.add(parse(in, null));
            }
        }
        Path modsDir = gameDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                    try (ZipFile zip = new ZipFile(jar.toFile())) {
                        var json = zip.getEntry("fabric.mod.json");
                        if (json != null) fl.add(parse(zip.getInputStream(json), jar.toUri().toURL()));
                    }
                }
            }
        }
        // The built-in stand-ins, unless a fabric.mod.json already named that id.
        String[][] builtIns = {{"minecraft", "Minecraft"}, {"fabricloader", "Fabric Loader"},
                {"fabric-api", "Fabric API"}, {"modmenu", "Mod Menu"}};
        for (String[] b : builtIns) fl.mods.putIfAbsent(b[0], new Mod(b[0], b[1], Map.of(), List.of(), null));
        return fl;
    }

    private static Mod parse(InputStream in, URL jar) {
        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        String id = o.get("id").getAsString();
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (o.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("entrypoints").entrySet()) {
                entrypoints.put(e.getKey(), strings(e.getValue()));
            }
        }
        return new Mod(id, o.has("name") ? o.get("name").getAsString() : id, entrypoints,
                o.has("mixins") ? strings(o.get("mixins")) : List.of(), jar);
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private void add(Mod mod) {
        if (mods.putIfAbsent(mod.id(), mod) != null) System.err.println("[Loader] Duplicate mod id ignored: " + mod.id());
    }

    /** Makes this the loader FabricLoader.getInstance() answers for, with the game class loader of its boot. */
    void start(ClassLoader gameLoader) {
        classLoader = gameLoader;
        current = this;
    }

    public List<Mod> mods() {
        return List.copyOf(mods.values());
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                out.add(new Entry<>(name, key, type, mod, classLoader));
            }
        }
        return out;
    }
}
