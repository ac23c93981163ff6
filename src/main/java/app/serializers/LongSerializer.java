package app.serializers;

import descriptors.Descriptor;
import descriptors.PrimitiveKind;
import encoding.Decoder;
import encoding.Encoder;
import serialization.Serializer;

/**
 * Stateless serializer for a single long, described as "kotlin.Long" of kind LONG.
 */
public final class LongSerializer implements Serializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = new PrimitiveDescriptor("kotlin.Long", PrimitiveKind.LONG);

    @Override
    public final Descriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed by longValue(), so 2.9 becomes 2. A null or
        // non-Number value throws.
        encoder.encodeLong(((Number) value).longValue());
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeLong();
    }
}
