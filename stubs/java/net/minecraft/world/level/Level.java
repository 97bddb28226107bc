/* Stand-in for Minecraft's Level: a dimension, its tick rate, sky flashes and environment values. */
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttribute;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(Identifier.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final TickRateManager tickRateManager = new TickRateManager();
    protected int skyFlashTime;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public TickRateManager tickRateManager() { return tickRateManager; }
    public void setSkyFlashTime(int ticks) { skyFlashTime = ticks; }

    /** The value of an environment attribute here, as the renderer reads it. */
    public <V> V getEnvironmentAttribute(EnvironmentAttribute<V> attribute) {
        return attribute.defaultValue();
    }
}
