/* Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint by which a mod offers its settings screen. */
package com.terraformersmc.modmenu.api;

import java.util.Map;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return null;
    }

    /** Settings screens this mod provides for other mods, by their id. */
    default Map<String, ConfigScreenFactory<?>> getProvidedConfigScreenFactories() {
        return Map.of();
    }
}
