package primitive;

/**
 * A crypto primitive that a {@code crypto.PrimitiveFactory} builds from key material.
 */
public interface CryptoPrimitive {
}
