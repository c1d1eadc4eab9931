package za.co.weldedor.neroruins.client;

import net.minecraft.network.chat.Component;

import za.co.weldedor.neroruins.expedition.ExpeditionSnapshot;
import za.co.weldedor.neroruins.lore.CodexPagination;

/**
 * The Expedition Map: each discovery in a snapshot with its family, size class, dimension and,
 * where one is kept, its position.
 */
public final class ExpeditionMapScreen extends PagedScreen {
    public ExpeditionMapScreen(ExpeditionSnapshot snapshot) {
        super(Component.translatable("gui.neroruins.map.title"),
                CodexPagination.pages(snapshot.entries().stream().map(ExpeditionMapScreen::line).toList()),
                Component.translatable("gui.neroruins.map.empty"));
    }

    private static String line(ExpeditionSnapshot.Entry entry) {
        Component family = Component.translatable("family.neroruins." + entry.family());
        Component size = Component.translatable("size.neroruins." + entry.sizeClass());
        // An entry without a kept position carries 0,0, which is no place, so none is shown.
        return (entry.positioned()
                ? Component.translatable("gui.neroruins.map.entry", family, size, entry.dimension(), entry.x(), entry.z())
                : Component.translatable("gui.neroruins.map.entry.unplaced", family, size, entry.dimension())).getString();
    }
}
