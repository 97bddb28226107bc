/* Stand-in for Minecraft's LivingEntity: takes hits (hurtTime counts down), wears items, has effects. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public int hurtTime;
    public int hurtDuration = 10;
    private final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public LivingEntity(String name, UUID uuid, float width, float height) {
        super(name, uuid, width, height);
    }

    /** A hit landed. */
    public void hurt() {
        // The game's hurt takes a damage source and amount; this only restarts hurtTime.
        hurtTime = hurtDuration;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        items.put(slot, stack);
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects; }

    public void addEffect(MobEffectInstance effect) {
        // Unlike the game, keeps duplicates of one effect.
        effects.add(effect);
    }

    @Override
    public void tick() {
        if (hurtTime > 0) hurtTime--;
        effects.removeIf(effect -> !effect.tick());
    }
}
