package net.rennetra.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copies keybinds and settings from a standard Minecraft install into this
 * game directory, once.
 *
 * <p>Taken are every <code>key_*</code> bind except the client's menu key,
 * every <code>soundCategory_*</code> and <code>modelPart_*</code>, and a
 * short list of plain settings.</p>
 *
 * <p>A marker file is written afterwards; while it exists, nothing is copied
 * again. Deleting it allows another copy.</p>
 */
public final class SettingsImport {
	private SettingsImport() {
	}

	/** Plain settings worth carrying that do not carry a prefix of their own. */
	private static final Set<String> COPY = Set.of(
			"mouseSensitivity",
			"mouseWheelSensitivity",
			"rawMouseInput",
			"invertYMouse",
			"invertMouseX",
			"invertMouseY",
			"discrete_mouse_scroll",
			"touchscreen",
			"fov",
			"fovEffectScale",
			"screenEffectScale",
			"damageTiltStrength",
			"darknessEffectScale",
			"gamma",
			"guiScale",
			"bobView",
			"toggleCrouch",
			"toggleSprint",
			"toggleAttack",
			"toggleUse",
			"sprintWindow",
			"autoJump",
			"mainHand",
			"attackIndicator",
			"renderDistance",
			"simulationDistance",
			"maxFps",
			"enableVsync",
			"particles",
			"entityShadows",
			"entityDistanceScaling",
			"biomeBlendRadius",
			"mipmapLevels",
			"chatVisibility",
			"chatColors",
			"chatLinks",
			"chatLinksPrompt",
			"chatOpacity",
			"chatLineSpacing",
			"chatScale",
			"chatWidth",
			"chatHeightFocused",
			"chatHeightUnfocused",
			"chatDelay",
			"textBackgroundOpacity",
			"backgroundForChatOnly",
			"hideMatchedNames",
			"showSubtitles",
			"directionalAudio",
			"narrator",
			"lang",
			"soundDevice",
			"advancedItemTooltips",
			"heldItemTooltips",
			"reducedDebugInfo",
			"showAutosaveIndicator"
			);

	/** The client's own menu key, which is never copied over. */
	private static final String KOVERA_KEY = "key_key.koveraclient.menu";

	public static void run(File gameDirectory) {
		try {
			Path target = gameDirectory.toPath().toAbsolutePath().normalize();
			Path marker = target.resolve("config/koveraclient/settings-imported.txt");
			if (Files.exists(marker)) {
				return;
			}

			Path source = findOldOptions(target);
			if (source == null) {
				return;
			}

			Map<String, String> old = read(source);
			Path options = target.resolve("options.txt");
			Map<String, String> current = Files.exists(options) ? read(options) : new LinkedHashMap<>();

			if (!current.containsKey("version") && old.containsKey("version")) {
				current.put("version", old.get("version"));
			}

			int copied = 0;
			for (Map.Entry<String, String> entry : old.entrySet()) {
				String key = entry.getKey();
				boolean take = (key.startsWith("key_") && !key.equals(KOVERA_KEY))
						|| key.startsWith("soundCategory_")
						|| key.startsWith("modelPart_")
						|| COPY.contains(key);
				if (!take) {
					continue;
				}
				current.put(key, entry.getValue());
				copied++;
			}

			StringBuilder out = new StringBuilder();
			for (Map.Entry<String, String> entry : current.entrySet()) {
				out.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
			}
			Files.writeString(options, out.toString(), StandardCharsets.UTF_8);

			Files.createDirectories(marker.getParent());
			Files.writeString(marker, "Settings and keybinds were copied once from "
					+ source + ". Delete this file to copy them again.\n", StandardCharsets.UTF_8);
			System.out.println("[Kovera Client] Brought over " + copied
					+ " settings and keybinds from the Minecraft launcher.");
		} catch (Throwable problem) {
			// A failed import must not stop the game from starting.
			System.err.println("[Kovera Client] Couldn't bring over old settings: " + problem);
		}
	}

	private static Map<String, String> read(Path file) throws Exception {
		Map<String, String> result = new LinkedHashMap<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				result.put(line.substring(0, colon), line.substring(colon + 1));
			}
		}
		return result;
	}

	/**
	 * The options.txt of a standard Minecraft install, if one exists outside
	 * this game directory.
	 */
	private static Path findOldOptions(Path target) {
		String home = System.getProperty("user.home", "");
		String appData = System.getenv("APPDATA");
		Path[] candidates = {
			appData != null ? Path.of(appData, ".minecraft") : null,
			Path.of(home, "Library", "Application Support", "minecraft"),
			Path.of(home, ".minecraft"),
		};
		for (Path candidate : candidates) {
			if (candidate == null) {
				continue;
			}
			Path options = candidate.resolve("options.txt");
			if (!Files.isRegularFile(options)) {
				continue;
			}
			// Never read this game's own options file.
			if (candidate.toAbsolutePath().normalize().equals(target)) {
				continue;
			}
			return options;
		}
		return null;
	}
}
