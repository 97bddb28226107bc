/* Stand-in for Minecraft's EnvironmentAttribute: a named value of the environment, such as the sky colour. */
package net.minecraft.world.attribute;

public record EnvironmentAttribute<V>(String name, V defaultValue) {}
