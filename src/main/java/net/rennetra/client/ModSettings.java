package net.rennetra.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;

/**
 * Opens the settings screens of installed mods, using the config screen
 * factories registered with Mod Menu, plus a few mods whose screens are
 * built directly.
 */
public final class ModSettings {
	private ModSettings() {
	}

	private static Map<String, ConfigScreenFactory<?>> factories;
	private static synchronized Map<String, ConfigScreenFactory<?>> factories() {
		if (factories != null) {
			return factories;
		}

		factories = new LinkedHashMap<>();
		if (!FabricLoader.getInstance().isModLoaded("modmenu")) {
			return factories;
		}

		for (EntrypointContainer<ModMenuApi> container : FabricLoader.getInstance()
				.<ModMenuApi>getEntrypointContainers("modmenu", ModMenuApi.class)) {
			try {
				ModMenuApi api = container.getEntrypoint();
				ConfigScreenFactory<?> factory = api.getModConfigScreenFactory();
				String modId = container.getProvider().getMetadata().getId();
				if (factory != null) {
					factories.put(modId, factory);
				}

				// put above, putIfAbsent here: a mod's own registration wins over
				// one that another mod provides on its behalf.
				api.getProvidedConfigScreenFactories().forEach(factories::putIfAbsent);
			} catch (Throwable problem) {
				// One misbehaving mod must not take the others' buttons with it.
				System.err.println("[Kovera Client] Skipping settings for "
						+ container.getProvider().getMetadata().getId() + ": " + problem);
			}
		}

		return factories;
	}

	public static boolean has(String modId) {
		if (!FabricLoader.getInstance().isModLoaded(modId)) {
			return false;
		}
		return switch (modId) {
			// These screens are built directly by open(), not through Mod Menu.
			case "custom-crosshair-mod", "modern-keystrokes" -> true;
			default -> factories().containsKey(modId);
		};
	}

	public static boolean open(String modId, Screen returnTo) {
		Minecraft minecraft = Minecraft.getInstance();
		try {
			Screen screen = switch (modId) {
				// Reflection rather than a compile-time dependency: the mod
				// may be present or absent.
				case "custom-crosshair-mod" -> crosshairScreen();
				case "modern-keystrokes" ->
						(Screen) Class.forName("net.marblock.keystrokes.gui.SettingsScreen")
								.getConstructor().newInstance();
				default -> {
					ConfigScreenFactory<?> factory = factories().get(modId);
					yield factory == null ? null : factory.create(returnTo);
				}
			};
			if (screen == null) {
				return false;
			}
			minecraft.gui.setScreen(screen);
			return true;
		} catch (Throwable problem) {
			// A settings button that throws is worse than one that does nothing.
			System.err.println("[Kovera Client] Couldn't open settings for " + modId + ": " + problem);
			return false;
		}
	}

	/** Opens the game's video settings, returning to the given screen. */
	public static void openVideoSettings(Screen returnTo) {
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.gui.setScreen(new VideoSettingsScreen(returnTo, minecraft, minecraft.options));
	}

	private static Screen crosshairScreen() throws Exception {
		Class<?> main = Class.forName("com.wjbaker.ccm.CustomCrosshairMod");
		Object mod = main.getField("INSTANCE").get(null);
		Object properties = main.getMethod("properties").invoke(mod);
		Object crosshair = properties.getClass().getMethod("getCrosshair").invoke(properties);
		for (Constructor<?> constructor : Class
				.forName("com.wjbaker.ccm.gui.screen.screens.editCrosshair.EditCrosshairGuiScreen")
				.getConstructors()) {

			if (constructor.getParameterCount() == 1) {
				return (Screen) constructor.newInstance(crosshair);
			}
		}
		return null;
	}

	/** Mods left out of the settings list. */
	private static final Set<String> HIDDEN = Set.of(
			"modmenu",
			"cloth-config",
			"cloth_config",
			"ukulib",
			"koveraclient",
			"yet_another_config_lib_v3",
			"fabric-api",
			"placeholder-api",
			"fabric-language-kotlin"
	);

	/** Every mod with a settings screen, as id and display name, sorted by name. */
	public static List<String[]> all() {
		List<String[]> out = new ArrayList<>();
		for (String modId : factories().keySet()) {
			if (HIDDEN.contains(modId)) {
				continue;
			}
			String name = FabricLoader.getInstance().getModContainer(modId)
					.map((container) -> container.getMetadata().getName())
					.orElse(modId);
			out.add(new String[] { modId, name });
		}
		// Mods whose screens open() builds directly, when Mod Menu has no factory for them.
		for (String modId : new String[] { "custom-crosshair-mod", "modern-keystrokes" }) {
			if (FabricLoader.getInstance().isModLoaded(modId) && !factories().containsKey(modId)) {
				out.add(new String[] { modId,
						FabricLoader.getInstance().getModContainer(modId).get().getMetadata().getName() });
			}
		}
		out.sort(Comparator.comparing((row) -> row[1].toLowerCase()));
		return out;
	}
}
