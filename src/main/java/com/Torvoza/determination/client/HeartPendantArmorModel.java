/*
 * Uses the same lazily built, shared armor model approach as the ribbon model, with a 64x32
 * humanoid layer inflated by 0.25. Each call copies six fields from the caller's model, calls
 * m_8009_(false), and then sets the f_104207_ flag on three parts: f_102810_, f_102811_ and
 * f_102812_.
 */
package com.Torvoza.determination.client;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

public final class HeartPendantArmorModel {

    public static final float INFLATION = 0.25f;

    /**
     * Built once under the class lock on first use and reused for every call, so all callers share
     * and overwrite one instance.
     */
    private static volatile HumanoidArmorModel<LivingEntity> model;

    private HeartPendantArmorModel() {}

    public static HumanoidModel<?> get(HumanoidModel<?> original) {
        HumanoidArmorModel<LivingEntity> m = model;
        if (m == null) {
            synchronized (HeartPendantArmorModel.class) {
                if (model == null) {
                    ModelPart root = LayerDefinition.m_171565_(
                            HumanoidArmorModel.m_269566_(new CubeDeformation(INFLATION)),
                            64, 32).m_171564_();
                    model = new HumanoidArmorModel<>(root);
                }
                m = model;
            }
        }
        m.f_102608_ = original.f_102608_;
        m.f_102609_ = original.f_102609_;
        m.f_102610_ = original.f_102610_;
        m.f_102817_ = original.f_102817_;
        m.f_102815_ = original.f_102815_;
        // No part rotation fields are copied here, unlike the head part fields in the ribbon
        // model.
        m.f_102816_ = original.f_102816_;

        m.m_8009_(false);

        m.f_102810_.f_104207_ = true;
        m.f_102811_.f_104207_ = true;
        m.f_102812_.f_104207_ = true;
        return m;
    }
}
