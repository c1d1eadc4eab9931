/*
 * Parses and applies the rule for whether a player may claim a vault prize: once per player, once
 * for anyone, or again after an hour-based cooldown.
 */
package za.co.weldedor.neroruins.data;

import java.util.Optional;

/** Eligibility rules for claiming vault prizes. */
public record VaultClaimPolicy(Mode mode, long cooldownMillis) {
    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    public enum Mode {
        PER_PLAYER,
        FIRST_COME,
        TIMED
    }

    public VaultClaimPolicy {
        // TIMED needs a positive cooldown, and the other modes need exactly zero.
        if (mode == null
                || (mode == Mode.TIMED ? cooldownMillis <= 0L : cooldownMillis != 0L)) {
            throw new IllegalArgumentException("Invalid vault claim policy");
        }
    }

    public static Optional<VaultClaimPolicy> parse(String value) {
        if (value == null) return Optional.empty();
        if (value.equals("per_player")) return Optional.of(new VaultClaimPolicy(Mode.PER_PLAYER, 0L));
        if (value.equals("first_come")) return Optional.of(new VaultClaimPolicy(Mode.FIRST_COME, 0L));
        // Accepts "timed(", then 1 to 7 digits with no leading zero, then ")", which allows 1 to
        // 9,999,999 hours.
        if (!value.matches("timed\\([1-9][0-9]{0,6}\\)")) return Optional.empty();
        // Drops the six-character prefix and the closing parenthesis; timed(24) gives 24 ×
        // 3,600,000 = 86,400,000 ms.
        long hours = Long.parseLong(value.substring(6, value.length() - 1));
        return Optional.of(new VaultClaimPolicy(Mode.TIMED, hours * HOUR_MILLIS));
    }

    public boolean allows(boolean anyClaim, Long playerClaimTime, long now) {
        if (now < 0L) return false;
        return switch (mode) {
            case PER_PLAYER -> playerClaimTime == null;
            case FIRST_COME -> !anyClaim;
            // A now earlier than the last claim is denied. With an 86,400,000 ms cooldown and a
            // claim at 1,000, now 86,401,000 is allowed and 86,400,999 is not.
            case TIMED -> playerClaimTime == null
                    || now >= playerClaimTime && now - playerClaimTime >= cooldownMillis;
        };
    }
}
