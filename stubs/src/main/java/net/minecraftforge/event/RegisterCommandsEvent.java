// Stand-in for Forge's command registration event (net.minecraftforge.event.RegisterCommandsEvent).
package net.minecraftforge.event;

import com.mojang.brigadier.*;
import net.minecraft.commands.*;
import net.minecraftforge.eventbus.api.bus.*;

public final class RegisterCommandsEvent {
    /**
     * This stub lacks the game's getCommandSelection and getBuildContext and keeps only the
     * dispatcher.
     */
    public static final EventBus<RegisterCommandsEvent> BUS = EventBus.create(RegisterCommandsEvent.class);
    private final CommandDispatcher<CommandSourceStack> dispatcher;

    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) { this.dispatcher = dispatcher; }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
}
