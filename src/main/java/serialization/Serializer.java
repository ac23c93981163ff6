package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Converts values to and from a sequence of primitives, as described by its descriptor.
 */
public interface Serializer {
    Object deserialize(Decoder decoder);

    public void serialize(Encoder encoder,
                          Object value);

    /**
     * Describes the layout that serialize writes and deserialize reads back.
     */
    SerialDescriptor getDescriptor();
}
