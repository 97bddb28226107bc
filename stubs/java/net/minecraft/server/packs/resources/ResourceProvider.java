/* Stand-in for Minecraft's ResourceProvider: opens a resource by id (assets/<namespace>/<path>). */
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.Identifier;

public interface ResourceProvider {
    InputStream open(Identifier id) throws IOException;

    /** The resources on the class path, as the game's built-in pack; each open is logged. */
    ResourceProvider CLASS_PATH = id -> {
        System.out.println("Resource pack: opened " + id);
        InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath());
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    };
}
