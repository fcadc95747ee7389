// Stand-in for Minecraft's AttributeInstance (the real game can't be had here).
package net.minecraft.world.entity.ai.attributes;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<UUID, AttributeModifier> permanent = new LinkedHashMap<>();
    private double baseValue;
    public AttributeInstance(Attribute attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void m_22125_(AttributeModifier m) { m_22118_(m); permanent.put(m.m_22209_(), m); }
    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); }
    /** Takes the other instance's base value and modifiers, as the game's attribute update does. */
    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear(); modifiers.putAll(other.modifiers);
        permanent.clear(); permanent.putAll(other.permanent);
    }
    /** Base plus ADDITION, then + base-total x MULTIPLY_BASE, then x (1 + MULTIPLY_TOTAL) each, clamped by the attribute. */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double total = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) total *= 1.0 + m.m_22218_();
        return attribute.m_6740_(total);
    }
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Writes the attribute's description id. The game writes its registry name here.
        tag.m_128359_("Name", attribute.m_22087_());
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (AttributeModifier m : permanent.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("UUID", m.m_22209_());
            t.m_128359_("Name", m.m_22214_());
            t.m_128347_("Amount", m.m_22218_());
            t.m_128405_("Operation", m.m_22217_().ordinal());
            list.add(t);
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }
    public void load(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            UUID id = t.m_128342_("UUID");
            m_22120_(id);
            m_22125_(new AttributeModifier(id, t.m_128461_("Name"), t.m_128459_("Amount"), AttributeModifier.Operation.values()[t.m_128451_("Operation")]));
        }
    }
}
