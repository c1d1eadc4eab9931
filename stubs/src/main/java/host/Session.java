// Stand-in host: one game session — the chosen loader started, a server on its own world folder, one joined player — and the
// generic verbs that stand for a player's controls. The example (Launcher) and the tests drive the mod through it.
package host;

import com.google.gson.*;
import com.mojang.serialization.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

public final class Session {
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Session(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    // Boots the loader (once per JVM), starts a server in the world folder and joins one player, an operator as a
    // single-player owner is, standing on the ground at the origin.
    public static Session start(String loader, Path world, long seed) {
        Loaders.boot(loader);
        MinecraftServer server = new MinecraftServer(world, seed);
        server.start();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        player.setPos(0.5, 0, 0.5);
        server.getPlayerList().op(player.getUUID());
        server.getPlayerList().placeNewPlayer(player);
        return new Session(server, player);
    }

    public void stop() { server.stop(); }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tick(); }

    // A line the player types, with its leading '/'.
    public void command(String line) { server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line); }

    // Puts a stack in the player's hand: an item id, or the stack as JSON ({"id": ..., "count": ..., "components": {...}}).
    public void give(String stack, int count) {
        JsonElement json = stack.startsWith("{") ? JsonParser.parseString(stack) : JsonParser.parseString("{\"id\":\"" + stack + "\"}");
        if (!json.getAsJsonObject().has("count")) json.getAsJsonObject().addProperty("count", count);
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.CODEC.parse(server.registryAccess().createSerializationContext(JsonOps.INSTANCE), json).getOrThrow());
    }

    public InteractionResult use() {
        return player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    // Uses the held item (or the empty hand) on the top face of a block, as a right click does.
    public InteractionResult useBlock(BlockPos pos) {
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    // Sets a block given as id[property=value,...], with optional block-entity data as JSON, as /setblock does.
    public void place(BlockPos pos, String block, String data) {
        int open = block.indexOf('[');
        BlockState state = BuiltInRegistries.BLOCK.getValue(Identifier.parse(open < 0 ? block : block.substring(0, open))).defaultBlockState();
        if (open >= 0) for (String pair : block.substring(open + 1, block.length() - 1).split(",")) {
            String[] kv = pair.split("=");
            state = with(state, state.getBlock().getStateDefinition().getProperty(kv[0].trim()), kv[1].trim());
        }
        player.level().setBlock(pos, state, Block.UPDATE_ALL);
        if (data != null && !data.isBlank())
            player.level().getBlockEntity(pos).loadCustomOnly((CompoundTag) JsonOps.INSTANCE.convertTo(NbtOps.INSTANCE, JsonParser.parseString(data)));
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow(() -> new IllegalArgumentException(property.getName() + " has no value " + value)));
    }

    // Walks to a place (feet at x, y, z).
    public void moveTo(double x, double y, double z) { player.setPos(x, y, z); }

    // Stands on top of a block for one tick.
    public void step(BlockPos pos) { moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5); tick(1); }

    // Tosses the held stack.
    public void drop() { player.drop(player.getMainHandItem().copy(), false); player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY); }

    // Presses a button of the open screen by its index or label, then lets a tick pass so the screen shows the outcome.
    public boolean press(String button) {
        Minecraft client = Minecraft.getInstance();
        boolean pressed = button.matches("\\d+") ? client.pressButton(Integer.parseInt(button)) : client.pressButton(button);
        tick(1);
        return pressed;
    }

    // What the open screen draws, then its buttons; null when none is open.
    public String screen() { return Minecraft.getInstance().screen == null ? null : Minecraft.getInstance().screenText(); }

    // What the player sees of himself and around him: health, the hands' and inventory's stacks, the living mobs within 16 blocks.
    public List<String> look() {
        List<String> lines = new ArrayList<>(List.of("health " + player.getHealth() + " of " + player.getMaxHealth(),
                "main hand: " + stack(player.getMainHandItem()), "off hand: " + stack(player.getItemBySlot(EquipmentSlot.OFFHAND))));
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++)
            if (!player.getInventory().getItem(slot).isEmpty()) lines.add("slot " + slot + ": " + stack(player.getInventory().getItem(slot)));
        for (Mob mob : mobs(16)) lines.add(String.format(Locale.ROOT, "%s at %.1f %.1f %.1f, health %.1f of %.1f", BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()),
                mob.getX(), mob.getY(), mob.getZ(), mob.getHealth(), mob.getMaxHealth()));
        return lines;
    }

    // The block state at a place, as id[property=value,...].
    public String look(BlockPos pos) { return player.level().getBlockState(pos).toString().replaceFirst("^Block\\{(.*?)}", "$1"); }

    // A left click on the nearest living mob within reach (3 blocks) with the held item; false when none is in reach.
    public boolean attack() {
        Optional<Mob> target = mobs(3).stream().min(Comparator.comparingDouble(player::distanceToSqr));
        target.ifPresent(player::attack);
        return target.isPresent();
    }

    private List<Mob> mobs(double range) { return player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(range), Mob::isAlive); }

    private static String stack(ItemStack stack) { return stack.isEmpty() ? "empty" : stack.getCount() + " " + stack.getHoverName().getString(); }

    // What the player received since the last call: chat lines, and action-bar lines marked as such.
    public List<String> received() {
        List<String> lines = new ArrayList<>();
        for (var packet : player.connection.takeSent()) {
            if (packet instanceof ClientboundSystemChatPacket chat) lines.add((chat.overlay() ? "[action bar] " : "") + chat.content().getString());
            else if (packet instanceof ClientboundSetActionBarTextPacket bar) lines.add("[action bar] " + bar.text().getString());
        }
        return lines;
    }
}
