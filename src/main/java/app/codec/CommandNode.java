/*
 * Keeps encoding commands as a backward-linked chain: each append returns a new tail pointing at
 * its parent, so earlier chains stay shared and unchanged.
 */
package app.codec;

import app.common.BitBuffer;

abstract class CommandNode {
    /**
     * The root node in a linked list of commands.
     */
    static final CommandNode EMPTY = new InsertNode(null, 0, 0);

    private final CommandNode parent;

    CommandNode(CommandNode parent) {
        this.parent = parent;
    }

    final CommandNode appendInsert(int pos, int length) {
        return new InsertNode(this, pos, length);
    }

    final CommandNode appendCopy(int pos, int length) {
        return new CopyNode(this, pos, length);
    }

    final CommandNode getParent() {
        return parent;
    }

    /**
     * Subclasses emit their command bits into out, reading source bytes from input as needed.
     */
    abstract void writeTo(BitBuffer out, byte[] input);
}
