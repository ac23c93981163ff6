/*
 * Tracks the node, depth and state of a walk from a fixed root, and tests whether it has reached
 * an emoji sequence.
 */
package app.emoji;

import java.nio.ByteBuffer;

import flatbuffer.MetadataTable;

public final class EmojiSequenceScanner {
    public UserSelectViewModel previousNode;
    public int codePoint;
    public int depth;
    public int state = 1;
    public final UserSelectViewModel root;
    public UserSelectViewModel node;

    public EmojiSequenceScanner(UserSelectViewModel node) {
        this.root = node;
        this.node = node;
    }

    public final void reset() {
        this.state = 1;
        this.node = this.root;
        this.depth = 0;
    }

    public final boolean isEmojiSequence() {
        MetadataTable table = this.node.data.table();
        // Offset 0 means field 6 is absent from the node's table. Otherwise the byte at position
        // plus offset is read as a flag, and any nonzero value counts as true.
        int offset = table.offset(6);
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        }
        // 65039 is the emoji presentation variation selector
        return this.codePoint == 65039;
    }
}
