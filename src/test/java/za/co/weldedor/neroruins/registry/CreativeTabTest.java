/*
 * Builds the mod's creative tab with the vanilla feature set and checks its listing: each
 * neroruins item other than data_shard appears once, every neroruins block id is among those item
 * ids, and the tab ends with one filled shard per catalogue log, in catalogue order.
 */
package za.co.weldedor.neroruins.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import za.co.weldedor.neroruins.GameTest;
import za.co.weldedor.neroruins.lore.LogCatalog;

/** The mod's creative tab as the creative inventory builds it. */
class CreativeTabTest extends GameTest {
    @Test
    void listsEveryBlockAndItemAndOneFilledShardPerCatalogueLog() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(net.minecraft.resources.Identifier.parse("neroruins:neroruins"));
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, true));
        List<ItemStack> shown = List.copyOf(tab.getDisplayItems());
        Set<String> items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("neroruins")
                && !id.getPath().equals("data_shard")).map(Object::toString).collect(Collectors.toSet());
        Set<String> blocks = BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("neroruins")).map(Object::toString).collect(Collectors.toSet());
        // The last 54 stacks are treated as the filled shards; the check below compares their log
        // ids with LogCatalog.ids() as an ordered list, so that count must match the catalogue's
        // size.
        List<ItemStack> plain = shown.subList(0, shown.size() - 54);
        assertEquals(items, plain.stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).collect(Collectors.toSet()));
        // The set comparison above ignores repeats; equal sizes mean no item is listed twice.
        assertEquals(items.size(), plain.size());
        assertEquals(true, items.containsAll(blocks));
        assertEquals(LogCatalog.ids(), shown.subList(shown.size() - 54, shown.size()).stream().map(stack -> stack.get(ModItems.LOG_ID.get())).toList());
    }
}
