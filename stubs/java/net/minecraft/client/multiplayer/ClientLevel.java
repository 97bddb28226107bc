/* Stand-in for Minecraft's ClientLevel: the level the client shows, with its players and creatures. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3fc;
import org.joml.Vector4fc;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public List<Entity> entities() { return entities; }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p) players.add(p);
        return players;
    }

    /**
     * Appends to a plain list with no check for a repeated entity, unlike the game's ClientLevel,
     * which first removes any entity already holding the same id.
     */
    public void addEntity(Entity entity) { entities.add(entity); }

    public void tick() {
        if (skyFlashTime > 0) skyFlashTime--;
        entities.removeIf(Entity::isRemoved);
        for (Entity e : entities) e.tick();
    }

    /** What a frame of the world shows: the sky colours read for it, a flash, and how each player is drawn. */
    public List<String> render() {
        List<String> lines = new ArrayList<>();
        lines.add("dimension " + dimension() + (skyFlashTime > 0 ? " (sky flash)" : ""));
        lines.add("sky " + colour(getEnvironmentAttribute(EnvironmentAttributes.SKY_COLOR)));
        lines.add("fog " + colour(getEnvironmentAttribute(EnvironmentAttributes.FOG_COLOR)));
        lines.add("clouds " + colour(getEnvironmentAttribute(EnvironmentAttributes.CLOUD_COLOR)));
        lines.add("sunrise " + colour(getEnvironmentAttribute(EnvironmentAttributes.SUNRISE_SUNSET_COLOR)));
        for (AbstractClientPlayer p : players()) {
            ClientAsset.Texture cape = p.getSkin().cape();
            lines.add("player " + p.getName() + " cape " + (cape == null ? "none"
                    : cape.texturePath() + GuiGraphicsExtractor.found(cape.texturePath().getNamespace(), cape.texturePath().getPath())));
        }
        return lines;
    }

    private static String colour(Object value) {
        if (value instanceof Vector4fc c) return String.format(Locale.ROOT, "%.3f %.3f %.3f %.3f", c.x(), c.y(), c.z(), c.w());
        Vector3fc c = (Vector3fc) value;
        return String.format(Locale.ROOT, "%.3f %.3f %.3f", c.x(), c.y(), c.z());
    }
}
