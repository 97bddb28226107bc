/* Stand-in for Minecraft's Options: the settings and key bindings kept in gameDir/options.txt. */
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.server.level.ParticleStatus;

public class Options {
    private final List<OptionInstance<?>> all = new ArrayList<>();
    /** Lines of options.txt that no option or key claims, written back as they were. */
    private final Map<String, String> unknown = new LinkedHashMap<>();
    private final File optionsFile;

    public final KeyMapping keyUp = key("key.forward", InputConstants.KEY_W, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = key("key.left", InputConstants.KEY_A, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = key("key.back", InputConstants.KEY_S, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = key("key.right", InputConstants.KEY_D, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = key("key.jump", InputConstants.KEY_SPACE, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE,
            InputConstants.MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE,
            InputConstants.MOUSE_BUTTON_RIGHT, KeyMapping.Category.GAMEPLAY);
    /** Every key the game knows: the vanilla ones, then those mods registered before this was built. */
    public final KeyMapping[] keyMappings;

    private final OptionInstance<CloudStatus> cloudStatus = add(OptionInstance.of("renderClouds", CloudStatus.FANCY));
    private final OptionInstance<ParticleStatus> particles = add(OptionInstance.of("particles", ParticleStatus.ALL));
    private final OptionInstance<Boolean> entityShadows = add(OptionInstance.bool("entityShadows", true));
    private final OptionInstance<Integer> renderDistance = add(OptionInstance.integer("renderDistance", 12));
    private final OptionInstance<Integer> simulationDistance = add(OptionInstance.integer("simulationDistance", 12));
    private final OptionInstance<Integer> biomeBlendRadius = add(OptionInstance.integer("biomeBlendRadius", 2));
    private final OptionInstance<Integer> weatherRadius = add(OptionInstance.integer("weatherRadius", 10));
    private final OptionInstance<Double> chunkSectionFadeInTime = add(OptionInstance.number("chunkSectionFadeInTime", 0.75));
    private final OptionInstance<Boolean> toggleSprint = add(OptionInstance.bool("toggleSprint", false));
    private final OptionInstance<Boolean> toggleCrouch = add(OptionInstance.bool("toggleCrouch", false));
    private final OptionInstance<AttackIndicatorStatus> attackIndicator =
            add(OptionInstance.of("attackIndicator", AttackIndicatorStatus.CROSSHAIR));
    private final OptionInstance<Double> damageTiltStrength = add(OptionInstance.number("damageTiltStrength", 1.0));
    private final OptionInstance<Boolean> bobView = add(OptionInstance.bool("bobView", true));
    private final OptionInstance<Double> fovEffectScale = add(OptionInstance.number("fovEffectScale", 1.0));
    private final OptionInstance<Double> screenEffectScale = add(OptionInstance.number("screenEffectScale", 1.0));
    private final OptionInstance<Boolean> vignette = add(OptionInstance.bool("vignette", true));
    private final OptionInstance<Double> glintStrength = add(OptionInstance.number("glintStrength", 1.0));
    private final OptionInstance<Boolean> hideLightningFlash = add(OptionInstance.bool("hideLightningFlash", false));
    private final OptionInstance<Boolean> showAutosaveIndicator = add(OptionInstance.bool("showAutosaveIndicator", true));
    private final OptionInstance<Integer> framerateLimit = add(OptionInstance.integer("maxFps", 120));
    private final OptionInstance<Boolean> enableVsync = add(OptionInstance.bool("enableVsync", true));

    /**
     * Takes only the game directory; the game's Options constructor also takes the Minecraft
     * instance.
     */
    public Options(File gameDirectory) {
        optionsFile = new File(gameDirectory, "options.txt");
        // Only seven vanilla keys are listed here, where the game's Options also holds keys such
        // as sneak, sprint, inventory and chat.
        List<KeyMapping> keys = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyAttack, keyUse));
        keys.addAll(KeyMappingHelper.registered());
        keyMappings = keys.toArray(new KeyMapping[0]);
        load();
    }

    private static KeyMapping key(String name, int code, KeyMapping.Category category) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, category);
    }

    private <T> OptionInstance<T> add(OptionInstance<T> option) {
        all.add(option);
        return option;
    }

    /** Reads options.txt as name:value lines; a missing file keeps the defaults. */
    private void load() {
        if (optionsFile.isFile()) {
            try {
                for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                    int colon = line.indexOf(':');
                    // Each line is applied as read, with none of the upgrading of older files that
                    // the game does through its data fixer before applying them.
                    if (colon > 0 && !apply(line.substring(0, colon), line.substring(colon + 1))) {
                        unknown.put(line.substring(0, colon), line.substring(colon + 1));
                    }
                }
            } catch (IOException problem) {
                System.err.println("Failed to load options: " + problem);
            }
        }
        KeyMapping.resetMapping();
    }

    private boolean apply(String name, String value) {
        for (OptionInstance<?> option : all) {
            if (option.getName().equals(name)) {
                option.load(value);
                return true;
            }
        }
        for (KeyMapping mapping : keyMappings) {
            if (name.equals("key_" + mapping.getName())) {
                try {
                    mapping.setKey(InputConstants.fromText(value.trim()));
                } catch (NumberFormatException ignored) { // not a key: the default stays
                }
                return true;
            }
        }
        return false;
    }

    /** Writes every option, every key and the kept unknown lines back to options.txt. */
    public void save() {
        // No version line is written first, unlike the game, which begins options.txt with the
        // data version it saved under.
        StringBuilder out = new StringBuilder();
        for (OptionInstance<?> option : all) {
            out.append(option.getName()).append(':').append(option.text()).append('\n');
        }
        for (KeyMapping mapping : keyMappings) {
            InputConstants.Key key = mapping.getKey();
            // A key is written as its value, with mouse. before a mouse button, where the game
            // writes the key's name, such as key.keyboard.w or key.mouse.left.
            out.append("key_").append(mapping.getName()).append(':')
                    .append(key.getType() == InputConstants.Type.MOUSE ? "mouse." : "").append(key.getValue()).append('\n');
        }
        unknown.forEach((name, value) -> out.append(name).append(':').append(value).append('\n'));
        try {
            Files.writeString(optionsFile.toPath(), out, StandardCharsets.UTF_8);
        } catch (IOException problem) {
            System.err.println("Failed to save options: " + problem);
        }
    }

    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<Boolean> entityShadows() { return entityShadows; }
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
    public OptionInstance<Integer> simulationDistance() { return simulationDistance; }
    public OptionInstance<Integer> biomeBlendRadius() { return biomeBlendRadius; }
    public OptionInstance<Integer> weatherRadius() { return weatherRadius; }
    public OptionInstance<Double> chunkSectionFadeInTime() { return chunkSectionFadeInTime; }
    public OptionInstance<Boolean> toggleSprint() { return toggleSprint; }
    public OptionInstance<Boolean> toggleCrouch() { return toggleCrouch; }
    public OptionInstance<AttackIndicatorStatus> attackIndicator() { return attackIndicator; }
    public OptionInstance<Double> damageTiltStrength() { return damageTiltStrength; }
    public OptionInstance<Boolean> bobView() { return bobView; }
    public OptionInstance<Double> fovEffectScale() { return fovEffectScale; }
    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }
    public OptionInstance<Boolean> vignette() { return vignette; }
    public OptionInstance<Double> glintStrength() { return glintStrength; }
    public OptionInstance<Boolean> hideLightningFlash() { return hideLightningFlash; }
    public OptionInstance<Boolean> showAutosaveIndicator() { return showAutosaveIndicator; }
    public OptionInstance<Integer> framerateLimit() { return framerateLimit; }
    public OptionInstance<Boolean> enableVsync() { return enableVsync; }
}
