/* Stand-in for Minecraft's EnvironmentAttributes: the colours the game reads for the sky, with daytime defaults. */
package net.minecraft.world.attribute;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

/**
 * The stub Level returns these defaults for every dimension and time of day.
 */
public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Vector3fc> SKY_COLOR = new EnvironmentAttribute<>("sky", new Vector3f(0.47f, 0.65f, 1f));
    public static final EnvironmentAttribute<Vector3fc> FOG_COLOR = new EnvironmentAttribute<>("fog", new Vector3f(0.75f, 0.85f, 1f));
    public static final EnvironmentAttribute<Vector4fc> CLOUD_COLOR = new EnvironmentAttribute<>("clouds", new Vector4f(1f, 1f, 1f, 0.8f));
    public static final EnvironmentAttribute<Vector4fc> SUNRISE_SUNSET_COLOR = new EnvironmentAttribute<>("sunrise", new Vector4f(1f, 0.5f, 0.2f, 0.6f));

    private EnvironmentAttributes() {}
}
