/*
 * Models one candidate in a cost-driven parse as an immutable value: the tail of a command chain,
 * the current type, the length of a pending literal run and the cost so far in bits. Every step
 * returns a new state, so candidates can share chains. encode finally closes the run and replays
 * the chain from its root.
 */
package app.codec;

import app.common.BitBuffer;

import java.util.Deque;
import java.util.LinkedList;

final class ParseState {
    /**
     * Empty chain, type 0, no pending run, zero cost.
     */
    static final ParseState INITIAL = new ParseState(CommandNode.EMPTY, 0, 0, 0);

    private final CommandNode node;
    private final int type;
    private final int length;
    private final int cost;

    private ParseState(CommandNode node, int type, int length, int cost) {
        this.node = node;
        this.type = type;
        this.length = length;
        this.cost = cost;
    }

    /**
     * Counts the byte at pos into the pending run; its bytes are emitted only when the run is
     * closed.
     */
    ParseState advance(int pos) {
        CommandNode newNode = node;
        int newType = type;
        int newCost = cost;

        // Types 4 and 2 are left for type 0 before the byte run grows.
        if (newType == 4 || newType == 2) {
            // Table entries pack a cost in the high 16 bits and a command value in the low 16, so
            // 0x00050003 costs 5 bits and writes 3.
            int entry = EncoderTables.SWITCH_TABLE[newType][0];
            int commandWork = entry >> 16;
            int commandText = entry & 0xffff;
            newNode = newNode.appendInsert(commandText, commandWork);
            newCost += commandWork;

            newType = 0;
        }

        // Lengths 0, 31 and 62 also pay for a larger length header.
        int literalCost = length == 0x0000 || length == 0x001f
                ? 18
                : length == 0x003e
                ? 9
                : 8;
        // So a run's 1st and 32nd bytes cost 18 bits, its 63rd costs 9, and all others cost 8.
        newCost += literalCost;

        ParseState newState = new ParseState(newNode, newType, length + 1, newCost);
        // 0x081e is 2078; closing at pos+1 makes the copy span exactly pos-2077 through pos.
        if (newState.length == 0x081e) {
            // This run is full. Emit the whole run!
            newState = newState.closeLiteralRun(pos + 1);
        }
        return newState;
    }

    /**
     * Ends the pending byte run, if any, by appending a copy of its bytes.
     */
    ParseState closeLiteralRun(int pos) {
        if (length == 0) {
            return this;
        }
        // Cost is unchanged because each byte was already charged in advance.
        CommandNode newNode = node.appendCopy(pos - length, length);
        return new ParseState(newNode, type, 0, cost);
    }

    int getLength() {
        return length;
    }

    int getCost() {
        return cost;
    }

    int getType() {
        return type;
    }

    /**
     * Returns {@code true} if this state, switched to the type of rhs, costs no more than rhs.
     */
    boolean costsNoMore(ParseState rhs) {
        // For example, cost 100 with a switch cost of 6 gives 106. If rhs has a pending run and
        // this has none, 10 more gives 116, which must not exceed rhs.cost.
        int lhsBits = cost + (EncoderTables.SWITCH_TABLE[type][rhs.type] >> 16);
        if (rhs.length > 0 && (length == 0 || length > rhs.length)) {
            lhsBits += 10;
        }
        return lhsBits <= rhs.cost;
    }

    ParseState withCopy(int distanceType, int copyLength) {
        CommandNode newNode = node;
        int newCost = cost;
        int newType = type;

        // Insert type conversion, if necessary.
        if (distanceType != newType) {
            int commandWork = EncoderTables.SWITCH_TABLE[newType][distanceType];
            int commandText = commandWork & 0xffff;
            int typeCost = commandWork >> 16;

            newNode = newNode.appendInsert(commandText, typeCost);
            newCost += typeCost;
        }

        int distanceTypeCost;
        if (distanceType == 2) {
            distanceTypeCost = 4;
        } else {
            distanceTypeCost = 5;
        }

        newNode = newNode.appendInsert(copyLength, distanceTypeCost);
        return new ParseState(newNode, distanceType, 0, newCost + distanceTypeCost);
    }

    ParseState withDistance(int typeIndex, int distance) {
        // Encode the distance type command.
        CommandNode newNode = node;
        int newCost = cost;
        // Both commands keep the current type; type 2 pays 4 bits for its type command, the others
        // pay 5.
        int distanceTypeCost = type == 2 ? 4 : 5;
        int distanceType = EncoderTables.SHIFT_TABLE[type][typeIndex];
        newNode = newNode.appendInsert(distanceType, distanceTypeCost);
        newCost += distanceTypeCost;

        // Encode the distance.
        int distanceCost = 5;
        newNode = newNode.appendInsert(distance, distanceCost);
        newCost += distanceCost;

        return new ParseState(newNode, type, 0, newCost);
    }

    BitBuffer encode(byte[] input) {
        // Collect the sequence of commands.
        Deque<CommandNode> nodes = new LinkedList<>();
        // Closing flushes trailing literals. Adding each parent at the front gives root-first
        // order, with EMPTY as the first command written.
        for (CommandNode n = closeLiteralRun(input.length).node; n != null; n = n.getParent()) {
            nodes.addFirst(n);
        }

        // Emit the instruction set.
        BitBuffer result = new BitBuffer();
        for (CommandNode command : nodes) {
            command.writeTo(result, input);
        }

        return result;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", EncoderTables.TYPE_NAMES[type], cost, length);
    }
}
