/*
 * Stand-in for Minecraft's Component: a text with a style. Translatable texts are looked up in the
 * en_us.json files under assets/<namespace>/lang on the class path.
 */
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public interface Component {
    String getString();
    Style getStyle();
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, Style.EMPTY);
    }

    static MutableComponent translatable(String key) {
        // Looked up once, at creation, in en_us only; the game's translatable text keeps the key
        // and resolves it in the selected language each time it is read.
        return new MutableComponent(Lang.get(key), Style.EMPTY);
    }

    /** The en_us texts of every namespace on the class path, read once. */
    final class Lang {
        private static Map<String, String> texts;

        static synchronized String get(String key) {
            if (texts == null) {
                texts = new HashMap<>();
                try {
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    for (String ns : new String[] {"minecraft", "koveraclient"}) {
                        Enumeration<URL> files = loader.getResources("assets/" + ns + "/lang/en_us.json");
                        while (files.hasMoreElements()) {
                            try (var in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                                JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                        .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                } catch (Exception e) {
                    System.err.println("Couldn't read the language files: " + e);
                }
            }
            return texts.getOrDefault(key, key);
        }
    }
}
