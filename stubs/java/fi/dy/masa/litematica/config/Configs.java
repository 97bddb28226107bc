/*
 * Stand-in for Litematica's Configs: only the two Easy Place options that KoveraEasyPlace reaches by
 * reflection, and saveToFile(), which writes them by name to config/litematica.json. The file is
 * read back when the options are first loaded.
 */
package fi.dy.masa.litematica.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Configs {
    /** One on/off option. */
    public static class BooleanOption {
        private final String name;
        private boolean value;

        BooleanOption(String name) {
            this.name = name;
        }

        public boolean getBooleanValue() { return value; }

        public void setBooleanValue(boolean value) { this.value = value; }
    }

    public static class Generic {
        public static final BooleanOption EASY_PLACE_MODE = new BooleanOption("EASY_PLACE_MODE");
        public static final BooleanOption EASY_PLACE_VANILLA_REACH = new BooleanOption("EASY_PLACE_VANILLA_REACH");
        private static final BooleanOption[] ALL = {EASY_PLACE_MODE, EASY_PLACE_VANILLA_REACH};

        static {
            try {
                Path file = file();
                if (Files.isRegularFile(file)) {
                    JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    for (BooleanOption o : ALL) if (json.has(o.name)) o.value = json.get(o.name).getAsBoolean();
                }
            } catch (Exception e) {
                System.err.println("[Litematica] Could not read its config: " + e);
            }
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("litematica.json");
    }

    public static void saveToFile() {
        JsonObject json = new JsonObject();
        // Writes just these two options in a flat object; Litematica's own file holds all its
        // options grouped by category.
        for (BooleanOption o : Generic.ALL) json.addProperty(o.name, o.value);
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
            System.out.println("[Litematica] Saved " + file + ": " + json);
        } catch (Exception e) {
            System.err.println("[Litematica] Could not save " + file + ": " + e);
        }
    }
}
