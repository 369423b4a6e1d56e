package com.syvefen.mod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntConsumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Wspólne klocki: cele, uderzenia, zasięg, teleport, sprzymierzeńcy. */
public final class Util {
    private Util() {}

    /** Tag encji oznaczający sprzymierzeńców Imagine. */
    public static final String ALLY = "img_ally";

    /** Przywołani sprzymierzeńcy: UUID -> tick gry, po którym wygasają. */
    public static final Map<UUID, Long> LIVE = new HashMap<>();

    /** Cel w zasięgu: punkt trafienia i trafiona encja (null, gdy brak). */
    public record Target(Vec3 pos, LivingEntity entity) {}

    /** Komunikat na pasku akcji. */
    public static void msg(Player p, String text) {
        p.m_5661_(Component.m_237113_(text), true);
    }

    /** Gracz nie żyje, został usunięty albo jest w innym świecie. */
    public static boolean gone(ServerLevel sw, Player u) {
        return !u.m_6084_() || u.m_213877_() || u.m_9236_() != sw;
    }

    /** Wykonuje 'body' 'count' razy, co 'step' ticków. */
    public static void loop(int count, int step, IntConsumer body) {
        for (int i = 0; i < count; i++) {
            int ii = i;
            // The +1 makes the first run one tick later. For count 3 and step 5, the body runs at
            // ticks 1, 6 and 11 with i = 0, 1, 2.
            Scheduler.later(i * step + 1, () -> body.accept(ii));
        }
    }

    // --- wyrzucanie -----------------------------------------------------

    /** Ustawia encji prędkość. */
    public static void launch(Entity e, double x, double y, double z) {
        e.m_20334_(x, y, z);
        e.f_19864_ = true; // wymuś synchronizację ruchu z klientem
    }

    public static void shove(Entity e, Vec3 from, double power, double lift) {
        Vec3 away = e.m_20182_().m_82546_(from);
        away = new Vec3(away.f_82479_, 0, away.f_82481_); // tylko poziomo
        // A squared length below 0.01 (about 0.1 blocks) cannot be normalized reliably, so +X is
        // used as the push direction.
        away = away.m_82556_() < 0.01 ? new Vec3(1, 0, 0) : away.m_82541_();
        launch(e, away.f_82479_ * power, lift, away.f_82481_ * power);
    }

    /** Ciągnij encję w stronę punktu. */
    public static void pull(Entity e, Vec3 to, double power) {
        Vec3 v = to.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0));
        // The threshold is squared, so targets within 0.5 blocks of mid-body are not pulled.
        if (v.m_82556_() < 0.25) return; // już w środku — nie szarp
        v = v.m_82541_().m_82490_(power);
        // Vertical pull is damped to 60% and given +0.08 so the entity lifts slightly.
        launch(e, v.f_82479_, v.f_82480_ * 0.6 + 0.08, v.f_82481_); // mikro-skok przeciw grawitacji
    }

    // --- cele -----------------------------------------------------------

    /** Żywy wrogi mob, który nie jest sprzymierzeńcem. */
    public static boolean isFoe(Mob m) {
        return m instanceof Enemy && m.m_6084_()
                && !m.m_19880_().contains(ALLY);
    }

    public static List<Mob> foes(ServerLevel sw, Vec3 c, double r) {
        // The AABB query is a cube of half-size r. The predicate trims it to a sphere using
        // squared distance.
        return sw.m_6443_(Mob.class, new AABB(c, c).m_82400_(r),
                m -> isFoe(m) && m.m_20238_(c) <= r * r);
    }

    public static List<ServerPlayer> playersNear(ServerLevel sw, Vec3 c, double r) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : sw.m_6907_()) {
            if (p.m_20238_(c) <= r * r) out.add(p);
        }
        return out;
    }

    // --- obrażenia i teleport -------------------------------------------

    public static void hurt(ServerLevel sw, Player u, LivingEntity e, float dmg) {
        e.m_6469_(sw.m_269111_().m_269104_(u, u), dmg);
    }

    /** Teleport gracza z wyzerowaniem dystansu upadku. */
    public static void tp(Player u, double x, double y, double z) {
        if (u instanceof ServerPlayer sp) {
            sp.m_6021_(x, y, z);
        } else {
            u.m_6027_(x, y, z);
        }
        u.f_19789_ = 0;
    }

    /** Poziomy kierunek patrzenia gracza. */
    public static Vec3 flatLook(Player u) {
        Vec3 l = u.m_20154_();
        Vec3 f = new Vec3(l.f_82479_, 0, l.f_82481_);
        return f.m_82556_() < 1.0e-4 ? new Vec3(0, 0, 1) : f.m_82541_();
    }

    /** Lokalna baza płaszczyzny prostopadłej do patrzenia: [u, v]. */
    public static Vec3[] basis(Vec3 dir) {
        // A look direction nearly parallel to world up would make the cross product almost zero,
        // so X is used as the helper axis. This assumes dir has unit length.
        Vec3 up = Math.abs(dir.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 a = dir.m_82537_(up).m_82541_();
        // The vector b is perpendicular to both dir and a, which completes the plane basis.
        Vec3 b = dir.m_82537_(a).m_82541_();
        return new Vec3[]{a, b};
    }

    // --- zasieg / ray ---------------------------------------------------

    /** Punkt końcowy promienia z oka gracza w kierunku patrzenia, przycięty do twardej ściany. */
    public static Vec3 rayEnd(ServerLevel sw, Player u, double range) {
        Vec3 eye = u.m_146892_();
        Vec3 end = eye.m_82549_(u.m_20154_().m_82490_(range));
        BlockHitResult bh = sw.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, u));
        return bh.m_6662_() == HitResult.Type.MISS ? end : bh.m_82450_();
    }

    /** Wybiera cel promienia patrzenia (najbliższa trafiona encja + punkt trafienia); bez trafienia zwraca punkt końcowy bez celu. */
    public static Target pick(ServerLevel sw, Player u, double range) {
        Vec3 eye = u.m_146892_();
        Vec3 end = rayEnd(sw, u, range);
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        Vec3 bestP = null;
        // The box is grown by 1.5 so entities whose hitboxes only poke into the ray's bounds are
        // still tested.
        List<LivingEntity> near = sw.m_6443_(LivingEntity.class,
                new AABB(eye, end).m_82400_(1.5),
                x -> x != u && x.m_6084_() && !x.m_5833_());
        for (LivingEntity e : near) {
            // Each hitbox is padded by 0.3 to make thin targets easier to hit. Of all hits, the
            // one nearest the eye wins.
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(eye, end);
            if (hit.isPresent()) {
                double d = eye.m_82557_(hit.get());
                if (d < bestD) {
                    bestD = d; best = e; bestP = hit.get();
                }
            }
        }
        if (best != null) return new Target(bestP, best);
        return new Target(end, null);
    }

    /** Wrogowie w walcu wokół odcinka od eye o długości len i promieniu radius. */
    public static List<Mob> nearRay(ServerLevel sw, Vec3 eye, Vec3 dir, double len, double radius) {
        Vec3 end = eye.m_82549_(dir.m_82490_(len));
        List<Mob> out = new ArrayList<>();
        // The +1.0 margin lets the rough box query include mobs whose centre lies just outside the
        // cylinder.
        for (Mob m : sw.m_6443_(Mob.class, new AABB(eye, end).m_82400_(radius + 1.0), Util::isFoe)) {
            Vec3 p = m.m_20182_().m_82520_(0, m.m_20206_() / 2, 0);
            // This projects the mob's mid-body onto the segment, clamped to [0, len]. It assumes
            // dir has unit length.
            double t = Mth.m_14008_(p.m_82546_(eye).m_82526_(dir), 0, len);
            // The mob counts if the closest point on the segment is within radius plus half the
            // mob's width.
            if (eye.m_82549_(dir.m_82490_(t)).m_82554_(p) <= radius + m.m_20205_() / 2) out.add(m);
        }
        return out;
    }

    // --- blink ----------------------------------------------------------

    /** Skok do najdalszego wolnego miejsca w kierunku patrzenia, przed przeszkodą; zostawia ślad cząstek. */
    public static boolean blink(ServerLevel sw, Player u, double max) {
        Vec3 eye = u.m_146892_();
        Vec3 dir = u.m_20154_();
        Vec3 end = rayEnd(sw, u, max);
        // The search stays 0.6 blocks short of the hit point. With a wall 8 blocks from the eye,
        // it tries 7.4, 6.9, and so on down to 1.9, and returns false if none is free.
        double reach = eye.m_82554_(end) - 0.6;
        Vec3 from = u.m_20182_();
        for (double d = Math.min(max, reach); d >= 1.5; d -= 0.5) {
            Vec3 cand = from.m_82549_(dir.m_82490_(d));
            // The hitbox is shifted by the same offset as the feet, so collision is tested where
            // the player would land.
            AABB box = u.m_20191_().m_82383_(cand.m_82546_(from));
            if (sw.m_45756_(u, box)) {
                Fx.line(sw, Pal.YELLOW, from.m_82520_(0, 1, 0), cand.m_82520_(0, 1, 0), 0.7);
                Fx.fog(sw, from.m_82520_(0, 1, 0), 1.2, 24);
                tp(u, cand.f_82479_, cand.f_82480_, cand.f_82481_);
                Fx.fog(sw, cand.m_82520_(0, 1, 0), 1.2, 24);
                return true;
            }
        }
        return false;
    }

    // --- sprzymierzeniec ------------------------------------------------

    /**
     * Przywołuje sprzymierzonego moba na czas lifetime; po tym czasie znika z cząstkami.
     * Zwraca null, gdy z typu nie powstał mob.
     */
    public static Mob ally(ServerLevel sw, Player u, EntityType<?> type, Vec3 pos, int lifetime, String name) {
        Entity e = null;
        try {
            // A creation error is treated the same as a non-mob type: the method returns null.
            e = type.m_20615_(sw);
        } catch (Exception ignored) {
        }
        if (!(e instanceof Mob mob)) return null;
        mob.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, u.m_146908_(), 0);
        // Inicjalizacja jak przy przywołaniu; błędy są pomijane
        try {
            DifficultyInstance diff = sw.m_6436_(mob.m_20183_());
            mob.m_6518_(sw, diff, MobSpawnType.MOB_SUMMONED, null, null);
        } catch (Exception ignored) {
        }
        if (mob instanceof IronGolem g) g.m_28887_(true); // golem stworzony przez gracza
        if (mob instanceof TamableAnimal t) t.m_21828_(u); // oswojony przez gracza
        mob.m_21530_(); // nie despawnuje się
        // isFoe excludes anything with this tag, so allies are never chosen as foes.
        mob.m_20049_(ALLY);
        mob.m_6710_(null);
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, lifetime, 1, false, false));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, lifetime, 1, false, false));
        mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, lifetime, 0, false, false));
        if (name != null) {
            mob.m_6593_(Component.m_237113_(name));
            mob.m_20340_(true);
        }
        // The entry stays live for 40 ticks past the scheduled removal. For a current tick of 1000
        // and a lifetime of 200, it expires at 1240.
        LIVE.put(mob.m_20148_(), sw.m_46467_() + lifetime + 40);
        sw.m_7967_(mob);
        Fx.burst(sw, ParticleTypes.f_123810_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 30, 0.5, 0.8, 0.5, 0.1);
        Fx.burst(sw, Pal.DREAM, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 20, 0.5, 0.8, 0.5, 0);
        // The removal runs even if the summoner has left. It only skips mobs that are already
        // removed.
        Scheduler.later(lifetime, () -> {
            if (mob.m_213877_()) return; // już usunięty
            Fx.burst(sw, ParticleTypes.f_123759_, mob.m_20185_(), mob.m_20186_() + 1, mob.m_20189_(), 20, 0.4, 0.6, 0.4, 0.05);
            Fx.burst(sw, Pal.WHITE, mob.m_20185_(), mob.m_20186_() + 1, mob.m_20189_(), 15, 0.4, 0.6, 0.4, 0);
            mob.m_146870_(); // usuń
        });
        return mob;
    }
}
