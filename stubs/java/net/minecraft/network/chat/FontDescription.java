/* Stand-in for Minecraft's FontDescription: which font a text is drawn in. */
package net.minecraft.network.chat;

import net.minecraft.resources.Identifier;

public interface FontDescription {
    FontDescription DEFAULT = new Resource(Identifier.withDefaultNamespace("default"));

    record Resource(Identifier id) implements FontDescription {
        @Override
        public String toString() { return id.toString(); }
    }
}
