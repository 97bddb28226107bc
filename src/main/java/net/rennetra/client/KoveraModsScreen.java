/*
 * Lists catalog entries of one type per tab: mods, resource packs or shaders. Clicking an entry
 * adds it or removes it through ModCatalog. Every init() rebuilds the layout from the catalog and
 * starts a remote refresh. Background work calls back into refresh(), which rebuilds only while
 * this screen is still shown. The static tab and page persist between openings, and the error
 * field survives rebuilds until the next toggle.
 */
package net.rennetra.client;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Kovera Mods: add mods, resource packs and shaders with one click.
 * The active tab and page are remembered between openings.
 */
public class KoveraModsScreen extends Screen {

    private static final int ROW = 22;
    /**
     * Parallel to TAB_NAMES. Entries are kept when their type() equals the active tab's string.
     */
    private static final String[] TAB_TYPES = {"mod", "resourcepack", "shader"};
    private static final String[] TAB_NAMES = {"Mods", "Resource Packs", "Shaders"};
    /**
     * Static, so a new screen opens on the last tab and page. showTab() can change them
     * beforehand.
     */
    private static int tab = 0;
    private static int page = 0;

    private final Screen parent;
    private String error;

    /** Select a tab by type: "mod", "resourcepack" or "shader". */
    public static void showTab(String type) {
        // An unknown type leaves the tab and page unchanged.
        for (int i = 0; i < TAB_TYPES.length; i++) {
            if (TAB_TYPES[i].equals(type)) {
                tab = i;
                page = 0;
            }
        }
    }

    public KoveraModsScreen(Screen parent) {
        super(Component.literal("Kovera Mods"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        ModCatalog catalog = ModCatalog.get();
        // The callback can arrive after the screen has closed, and refresh() then does nothing.
        catalog.refreshRemote(this::refresh);
        String failure = catalog.takeError();
        // A new error replaces the stored one. A null result keeps the old message shown until a
        // toggle clears it.
        if (failure != null) error = failure;

        center("\u00a7d\u00a7lKOVERA MODS", 10);
        center("\u00a77Picked by the RenneTra team. Click one to add or remove it.", 23);

        // Tabs
        int tabWidth = 98;
        // Three 98-wide tabs with 4-pixel gaps take 302 pixels, which are centered on the screen.
        int tabLeft = width / 2 - (tabWidth * 3 + 8) / 2;
        for (int i = 0; i < 3; i++) {
            final int index = i;
            Button b = Button.builder(
                    Component.literal(tab == i ? "\u00a7d\u00a7n" + TAB_NAMES[i] : TAB_NAMES[i]),
                    p -> {
                        tab = index;
                        page = 0;
                        refresh();
                    }
            ).bounds(tabLeft + i * (tabWidth + 4), 36, tabWidth, 20).build();
            // The current tab is disabled, which also marks it as selected.
            b.active = tab != i;
            addRenderableWidget(b);
        }

        String wantedType = TAB_TYPES[tab];
        List<ModCatalog.Entry> all = catalog.mods().stream()
                .filter(e -> e.type().equals(wantedType)).toList();
        // Fit as many rows as the screen has room for, then page if there are more
        int listTop = 62;
        int bottomButtons = height - 28;
        // Between 3 and 8 rows. For a window 240 high, bottomButtons is 212 and (212 - 30 - 62) /
        // 22 = 5 rows.
        int visible = Math.max(3, Math.min(8, (bottomButtons - 30 - listTop) / ROW));
        // Ceiling division, with at least one page even when the tab is empty.
        int pages = Math.max(1, (all.size() + visible - 1) / visible);
        page = Math.max(0, Math.min(page, pages - 1));

        for (int i = 0; i < visible; i++) {
            int index = page * visible + i;
            if (index >= all.size()) break;
            ModCatalog.Entry entry = all.get(index);
            Button button = Button.builder(label(entry), p -> toggle(entry))
                    .bounds(width / 2 - 150, listTop + i * ROW, 300, 20)
                    .tooltip(Tooltip.create(Component.literal(entry.description())))
                    .build();
            // An entry that is still being processed cannot be clicked again.
            button.active = !catalog.busy(entry);
            addRenderableWidget(button);
        }
        if (all.isEmpty()) {
            center("\u00a77Nothing here yet.", listTop + 6);
        }

        // Status line + the restart reminder (mods only)
        String status;
        // An error takes precedence over the restart note. The other messages depend on the tab.
        if (error != null) status = "\u00a7c" + error;
        else if (tab == 0 && catalog.restartNeeded()) status = "\u00a7eRestart the game to finish turning mods on or off.";
        else if (tab == 0) status = "\u00a77Mods need a game restart after you add or remove them.";
        else if (tab == 1) status = "\u00a77Added packs: turn them on in Options > Resource Packs.";
        else status = "\u00a77Added shaders: Options > Video Settings > Shader Packs.";
        center(status, bottomButtons - 24);
        center("\u00a78Page " + (page + 1) + " of " + pages, bottomButtons - 12);

        Button prev = Button.builder(Component.literal("<"), p -> { page--; refresh(); })
                .bounds(width / 2 - 154, bottomButtons, 40, 20).build();
        Button next = Button.builder(Component.literal(">"), p -> { page++; refresh(); })
                .bounds(width / 2 - 110, bottomButtons, 40, 20).build();
        prev.active = page > 0;
        next.active = page < pages - 1;
        addRenderableWidget(prev);
        addRenderableWidget(next);
        addRenderableWidget(Button.builder(Component.literal("Done"), p -> onClose())
                .bounds(width / 2 - 60, bottomButtons, 214, 20).build());
    }

    private Component label(ModCatalog.Entry entry) {
        ModCatalog catalog = ModCatalog.get();
        String status;
        // Busy is checked first, so an entry still being processed shows as downloading, whatever
        // its install state.
        if (catalog.busy(entry)) status = "\u00a7eDownloading...";
        else if (catalog.installed(entry)) status = entry.isMod() ? "\u00a7aON" : "\u00a7aADDED";
        else status = entry.isMod() ? "\u00a77OFF" : "\u00a77ADD";
        return Component.literal("\u00a7f" + entry.name() + "  \u00a77-  " + status);
    }

    private void toggle(ModCatalog.Entry entry) {
        ModCatalog catalog = ModCatalog.get();
        // Ignores clicks on entries that are still being processed.
        if (catalog.busy(entry)) return;
        error = null;
        // Removal takes no callback here. Enabling passes refresh so the screen updates when the
        // background work ends.
        if (catalog.installed(entry)) catalog.disable(entry);
        else catalog.enable(entry, this::refresh);
        // Rebuilds right away so the labels and enabled states reflect the new catalog state.
        refresh();
    }

    private void refresh() {
        // minecraft is null before the screen is first set up.
        if (minecraft != null && minecraft.gui.screen() == this) rebuildWidgets();
    }

    private void center(String text, int y) {
        MutableComponent component = Component.literal(text);
        int w = font.width(component);
        // The widget is exactly as wide as the text, so half the width to the left of the middle
        // centers it.
        addRenderableWidget(new StringWidget(width / 2 - w / 2, y, w, 9, component, font));
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
