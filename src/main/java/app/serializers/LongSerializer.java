/*
 * Encodes and decodes a single long as a primitive described as kotlin.Long, shared through the
 * INSTANCE singleton.
 */
package app.serializers;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveSerialDescriptor;
import serialization.Serializer;

public final class LongSerializer implements Serializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG.INSTANCE);

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Any Number is accepted and narrowed with longValue, so an Integer 5 is written as 5 and
        // a Double 2.9 as 2; a null value throws NullPointerException.
        encoder.encodeLong(((Number) value).longValue());
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // The decoded primitive is boxed to a Long because the method returns Object.
        return decoder.decodeLong();
    }
}
