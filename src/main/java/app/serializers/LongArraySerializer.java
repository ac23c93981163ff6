/*
 * Serializes long arrays one element at a time through LongSerializer, using a growable builder
 * while decoding. Decoding starts from toBuilder, which wraps the current array and appends each
 * decoded long after its existing contents. Encoding writes the first count elements, each
 * preceded by its element index.
 */
package app.serializers;

import encoding.CompositeDecoder;
import encoding.CompositeEncoder;
import readers.StreamDecoder;
import serialization.Serializer;
import writers.StreamEncoder;

public final class LongArraySerializer extends PrimitiveArraySerializer {
    public static final LongArraySerializer INSTANCE = new LongArraySerializer(LongSerializer.INSTANCE);

    public LongArraySerializer(Serializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final Object empty() {
        return new long[0];
    }

    @Override
    public final int size(Object content) {
        long[] values = (long[]) content;
        return values.length;
    }

    @Override
    public final Object toBuilder(Object content) {
        long[] values = (long[]) content;
        SyncStatusEnumConverter builder = new SyncStatusEnumConverter();
        builder.buffer = values;
        // Starting at the array length makes decoded values append after existing ones rather than
        // overwrite them.
        builder.position = values.length;
        // Reserve room for further elements.
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final void writeElement(CompositeDecoder decoder, int index, Object builderObject) {
        SyncStatusEnumConverter builder = (SyncStatusEnumConverter) builderObject;
        long value = ((StreamDecoder) decoder).decodeLong();
        // The index argument is ignored and values land in decode order: with position 3 the value
        // goes to buffer[3] and position becomes 4.
        PrimitiveArrayBuilder.ensureNextSlot(builder);
        long[] buffer = (long[]) builder.buffer;
        int position = builder.position;
        builder.position = position + 1;
        buffer[position] = value;
    }

    @Override
    public final void writeContent(CompositeEncoder encoder, Object content, int count) {
        long[] values = (long[]) content;
        // count must not exceed values.length or the read throws ArrayIndexOutOfBoundsException; a
        // count of 0 writes nothing.
        for (int i = 0; i < count; i++) {
            long value = values[i];
            StreamEncoder streamEncoder = (StreamEncoder) encoder;
            ArrayDescriptor descriptor = this.descriptor;
            streamEncoder.encodeElement(descriptor, i);
            streamEncoder.encodeLong(value);
        }
    }
}
