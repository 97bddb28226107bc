/* Stand-in for Minecraft's ListTag: an NBT list; the mod uses lists of compounds. */
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ListTag {
    /** Elements as NbtIo reads and writes them; all of one type. */
    final List<Object> items = new ArrayList<>();

    public void add(CompoundTag tag) {
        if (!items.isEmpty() && !(items.get(0) instanceof CompoundTag)) {
            throw new UnsupportedOperationException("List holds another tag type");
        }
        items.add(tag);
    }

    public int size() {
        return items.size();
    }

    /** The compound elements, in order. */
    public Stream<CompoundTag> compoundStream() {
        return items.stream().filter(CompoundTag.class::isInstance).map(CompoundTag.class::cast);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
