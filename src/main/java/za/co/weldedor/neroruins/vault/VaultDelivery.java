/*
 * Generic commit step for a planned inventory: it checks that the plan matches the original in
 * size, asks claim to accept, and then writes every planned slot. If a write throws, the error is
 * reported, every original slot is written back and restoreClaim runs. A failure during that
 * rollback is reported too and yields ROLLBACK_FAILED.
 */
package za.co.weldedor.neroruins.vault;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Applies an inventory plan only after the claim has been accepted, rolling back on failure. */
public final class VaultDelivery {
    public enum Result { DELIVERED, NOT_CLAIMABLE, FAILED, ROLLBACK_FAILED }

    private VaultDelivery() {}

    public static <T> Result commit(List<T> original, List<T> planned, BooleanSupplier claim,
                                    BiConsumer<Integer, T> write, Runnable restoreClaim, Consumer<Throwable> report) {
        // A size mismatch throws before the claim is taken, so nothing has changed yet.
        if (original.size() != planned.size()) throw new IllegalArgumentException("Inventory plan size changed");
        if (!claim.getAsBoolean()) return Result.NOT_CLAIMABLE;
        try {
            for (int i = 0; i < planned.size(); i++) write.accept(i, planned.get(i));
            return Result.DELIVERED;
        } catch (RuntimeException | LinkageError failure) {
            report.accept(failure);
            try {
                for (int i = 0; i < original.size(); i++) write.accept(i, original.get(i));
                restoreClaim.run();
                return Result.FAILED;
            } catch (RuntimeException | LinkageError rollbackFailure) {
                report.accept(rollbackFailure);
                return Result.ROLLBACK_FAILED;
            }
        }
    }
}
