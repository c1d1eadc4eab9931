package za.co.weldedor.neroruins.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** Small codec helpers for validated fields in persistent data. */
public final class CodecChecks {
  private CodecChecks() {}

  /** Optional field that decodes to the default value when it is missing. */
  public static <T> MapCodec<T> optionalField(Codec<T> codec, String fieldName, T defaultValue) {
    // A missing field decodes to defaultValue instead of failing the whole record.
    return codec.optionalFieldOf(fieldName, defaultValue);
  }

  /** Reject hand-edited SavedData/JSON values outside the given inclusive range. */
  public static Codec<Integer> intRange(int minimum, int maximum) {
    // Both bounds are inclusive. The same check runs when encoding, so out-of-range values also
    // fail to save.
    Function<Integer, DataResult<Integer>> checked =
        value ->
            value >= minimum && value <= maximum
                ? DataResult.success(value)
                : DataResult.error(() -> "Expected a value between " + minimum + " and " + maximum);
    return Codec.INT.flatXmap(checked, checked);
  }
}
