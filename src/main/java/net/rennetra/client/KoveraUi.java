/*
 * Reads the modern UI switch from the config. While it is on, a fixed set of vanilla widget sprite
 * ids is swapped for same-path ids in the koveraclient namespace, and default-font labels are
 * restyled with the mod's font. Both helpers check on() on every call, so toggling the option
 * takes effect without rebuilding anything.
 */
package net.rennetra.client;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

/**
 * The "modern UI" toggle: gates the swap of vanilla widget sprites for our own and the use of
 * our own font for labels.
 */
public final class KoveraUi {
    private KoveraUi() {}

    /** True while the modern redesign is active. */
    public static boolean on() {
        return KoveraConfig.get().modernUi;
    }

    // Vanilla widget sprites we swap for our own ones (same path, koveraclient namespace) while on().
    private static final Set<String> SPRITES = Set.of(
            "widget/button", "widget/button_highlighted", "widget/button_disabled",
            "widget/slider", "widget/slider_highlighted",
            "widget/slider_handle", "widget/slider_handle_highlighted",
            "widget/text_field", "widget/text_field_highlighted",
            "widget/tab", "widget/tab_highlighted", "widget/tab_selected", "widget/tab_selected_highlighted",
            // Scrollbars: scroller + its track.
            "widget/scroller", "widget/scroller_background");

    /** Our replacement sprite for a vanilla widget sprite while on(); the given one otherwise. */
    public static Identifier sprite(Identifier vanilla) {
        // Only minecraft-namespace ids whose path is in SPRITES are redirected. For example,
        // minecraft:widget/button becomes koveraclient:widget/button, while
        // minecraft:widget/checkbox or another namespace's widget/button is returned as given.
        if (vanilla != null && on() && "minecraft".equals(vanilla.getNamespace())
                && SPRITES.contains(vanilla.getPath())) {
            return Identifier.fromNamespaceAndPath("koveraclient", vanilla.getPath());
        }
        return vanilla;
    }

    // Our own "koveraclient:ui" font.
    public static final FontDescription FONT = new FontDescription.Resource(
            Identifier.fromNamespaceAndPath("koveraclient", "ui"));

    /**
     * Re-renders a label in our {@link #FONT} while on(); labels that already use a non-default
     * font, null labels, and everything while off are returned unchanged.
     */
    public static Component label(Component c) {
        // The given component is never modified. A restyled copy is returned only for labels on
        // the default font.
        if (c == null || !on()) return c;
        // Leave every NON-default font (ours or other mods' styled names) on the font it asked for.
        if (!FontDescription.DEFAULT.equals(c.getStyle().getFont())) return c;
        // copy() = this component + all siblings (recursively).
        return c.copy().withStyle(s -> s.withFont(FONT));
    }
}
