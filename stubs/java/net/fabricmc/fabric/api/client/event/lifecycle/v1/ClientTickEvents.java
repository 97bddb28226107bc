/* Stand-in for Fabric API's ClientTickEvents: called at the end of every client tick. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK =
            new Event<>(list -> mc -> List.copyOf(list).forEach(l -> l.onEndTick(mc)));

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft minecraft);
    }
}
