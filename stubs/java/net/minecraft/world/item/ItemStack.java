/* Stand-in for Minecraft's ItemStack: an item id, a count and, for tools and armour, durability. */
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0, 0);

    private final String id;
    private final int count;
    private final int maxDamage;
    private int damage;

    public ItemStack(String id, int count, int maxDamage) {
        this.id = id;
        this.count = count;
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() { return count <= 0; }
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage() { return maxDamage; }
    public int getDamageValue() { return damage; }
    /**
     * No clamping here; the game keeps damage between 0 and the maximum.
     */
    public void setDamageValue(int damage) { this.damage = damage; }
    public int getCount() { return count; }

    @Override
    public String toString() { return count > 1 ? count + " " + id : id; }
}
