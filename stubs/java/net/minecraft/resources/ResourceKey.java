/* Stand-in for Minecraft's ResourceKey: names one entry of a registry (here: a dimension). */
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
    @Override
    public String toString() { return location.toString(); }
}
