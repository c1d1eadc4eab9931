package za.co.weldedor.neroruins.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;

import za.co.weldedor.neroruins.terminal.LogTerminalBlockEntity;

/**
 * Block-entity renderer of the log terminal, built with no arguments by every loader. The
 * terminal's look comes from its block model, so this renderer adds no drawing of its own.
 */
public final class LogTerminalRenderer implements BlockEntityRenderer<LogTerminalBlockEntity> {
}
