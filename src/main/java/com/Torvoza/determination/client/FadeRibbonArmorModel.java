/*
 * On first use, builds one shared armor model from a 64x32 humanoid layer inflated by 0.25. On
 * each call, it copies six fields and the three f_102808_ part fields from the caller's model,
 * calls m_8009_(false), and then sets the f_104207_ flag on f_102808_ only.
 */
package com.Torvoza.determination.client;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

public final class FadeRibbonArmorModel {

    public static final float INFLATION = 0.25f;

    /**
     * Volatile together with the double-checked lock in get, so the model is built once even if
     * several threads call at the same time; later calls skip the lock.
     */
    private static volatile HumanoidArmorModel<LivingEntity> model;

    private FadeRibbonArmorModel() {}

    public static HumanoidModel<?> get(HumanoidModel<?> original) {
        HumanoidArmorModel<LivingEntity> m = model;
        if (m == null) {
            synchronized (FadeRibbonArmorModel.class) {
                if (model == null) {
                    ModelPart root = LayerDefinition.m_171565_(
                            HumanoidArmorModel.m_269566_(new CubeDeformation(INFLATION)),
                            64, 32).m_171564_();
                    model = new HumanoidArmorModel<>(root);
                }
                m = model;
            }
        }
        // Every caller gets the same instance, which is overwritten in place each time, so a
        // returned model reflects only the most recent get call.
        m.f_102608_ = original.f_102608_;
        m.f_102609_ = original.f_102609_;
        m.f_102610_ = original.f_102610_;
        m.f_102817_ = original.f_102817_;
        m.f_102815_ = original.f_102815_;
        m.f_102816_ = original.f_102816_;
        m.f_102808_.f_104203_ = original.f_102808_.f_104203_;
        m.f_102808_.f_104204_ = original.f_102808_.f_104204_;
        m.f_102808_.f_104205_ = original.f_102808_.f_104205_;
        m.m_8009_(false);
        m.f_102808_.f_104207_ = true;
        return m;
    }
}
