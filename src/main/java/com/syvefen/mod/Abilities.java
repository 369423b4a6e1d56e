/*
 * Holds the ordered table of every power, with each entry pairing a display name, a description, a
 * cooldown value and the server-side method that performs the cast. Categories are not stored per
 * entry. They are runs of consecutive entries: CAT_START gives where each run begins and catEnd
 * gives where it stops, so category c covers ALL indices from CAT_START[c] up to, but not
 * including, catEnd(c). The menu sends these array indices to the server as ability ids.
 * Inserting, removing or reordering an entry therefore changes which power an index means, and it
 * shifts every later category start.
 */
package com.syvefen.mod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

/** Data model for all Imagination powers; the casts live in PowersA, PowersB and PowersC. */
public final class Abilities {
  /**
   * Only static tables and helpers live here, so instances are never needed.
   */
  private Abilities() {}

  /**
   * Every entry's run field is a method reference to a static PowersA, PowersB or PowersC method.
   * Each such method takes the server level and the casting player.
   */
  @FunctionalInterface public interface Power { void cast(ServerLevel level, Player player); }

  /**
   * One table row. The cooldown is stored as given and is not interpreted anywhere in this class.
   */
  public record Ability(String name, String desc, int cooldown, Power run) {}

  /**
   * This shortens each table line below. It is a plain pass-through to the record constructor with
   * no validation, so an empty name or a zero cooldown is accepted as is.
   */
  private static Ability ability(String name, String desc, int cooldown, Power run) {
    return new Ability(name, desc, cooldown, run);
  }

  /**
   * This array runs parallel to CAT_START: index c names the category that starts at CAT_START[c].
   * Both arrays must keep the same length and order, because the menu builds one tab per name and
   * reads CAT_START with the same index.
   */
  public static final String[] CAT_NAMES = {
      "Dream", "Liminal", "Creation", "Reality", "Nightmare", "Wonder"};
  /**
   * Each value is the ALL index of a category's first entry, and the values must ascend. Counting
   * the sections below gives 9 Dream, 10 Liminal, 15 Creation, 13 Reality, 9 Nightmare and 17
   * Wonder entries. So Liminal starts at 0+9=9, Creation at 9+10=19, Reality at 19+15=34 and
   * Nightmare at 34+13=47. Wonder starts at 47+9=56 and runs to COUNT. Adding a power to one
   * section means bumping every later start by one.
   */
  public static final int[] CAT_START = {0, 9, 19, 34, 47, 56};

  /**
   * Array order defines ability ids, so the section comments must stay aligned with CAT_START. A
   * power placed under the wrong heading silently joins whichever category its index range falls
   * in.
   */
  public static final Ability[] ALL = {

      // ---------- Dream ----------
      ability("Daydream", "Drift on slow, sparkling air. Slow falling and gentle regeneration.", 60, PowersA::daydream),
      ability("Lucid Sight", "See everything. Night vision, and nearby monsters glow.", 200, PowersA::lucidSight),
      ability("Pillow Fort", "A soft dome of cloud. Absorption, resistance, and enemies get nudged away.", 300, PowersA::pillowFort),
      ability("Sleepwalk", "Glide along, light as a dream. Speed, jump and slow falling.", 200, PowersA::sleepwalk),
      ability("Dream Catcher", "A woven web turns projectiles back for 10 seconds.", 400, PowersA::dreamCatcher),
      ability("Wake Up", "Cleanse every bad effect, heal fully, refill hunger.", 300, PowersA::wakeUp),
      ability("Cloud Nine", "Conjure a temporary cloud platform under your feet (great mid-air).", 200, PowersA::cloudNine),
      ability("Sweet Dreams", "Heal nearby players and friends.", 200, PowersA::sweetDreams),
      ability("Petal Rain", "Cherry petals fall and the sky begins to rain. You regenerate.", 300, PowersA::petalRain),
      // ---------- Liminal ----------
      ability("Corridor Step", "Step through the walls of space: a short teleport.", 60, PowersA::corridorStep),
      ability("Poolrooms", "A pale-blue shimmering floor. Enemies wade slowly through it.", 300, PowersA::poolrooms),
      ability("Backrooms Haze", "Humming yellow fog. Enemies go blind, you speed up.", 300, PowersA::backroomsHaze),
      ability("Fluorescent Flicker", "Strobing lights blind and burn nearby enemies.", 200, PowersA::fluorescentFlicker),
      ability("Empty Mall", "A hush falls. Nearby enemies are slowed and weakened.", 300, PowersA::emptyMall),
      ability("Stairwell Up", "A spiral of light launches you skyward.", 120, PowersA::stairwellUp),
      ability("Static", "TV static crackles outward, shocking and confusing enemies.", 160, PowersA::staticBurst),
      ability("Take the Exit", "There is always an exit. Teleports you to your bed or world spawn.", 1200, PowersA::takeTheExit),
      ability("Deja Vu", "Mark this moment. Five seconds later you snap back here.", 400, PowersA::dejaVu),
      ability("Lights Out", "Everything goes dark. Enemies are blinded, you see fine.", 400, PowersA::lightsOut),
      // ---------- Creation ----------
      ability("Phantom Blades", "Eight spectral blades orbit you and slice nearby enemies.", 200, PowersB::phantomBlades),
      ability("Imagine Bridge", "A glass bridge grows ahead of you.", 100, PowersB::imagineBridge),
      ability("Imagine Staircase", "A stairway to nowhere builds itself upward.", 100, PowersB::imagineStaircase),
      ability("Imagine Wall", "Summon a temporary glass wall in front of you.", 100, PowersB::imagineWall),
      ability("Imagine Tower", "Grow a pillar beneath your feet and rise with it.", 200, PowersB::imagineTower),
      ability("Imagine Dome", "A glass dome surrounds you for 20 seconds.", 400, PowersB::imagineDome),
      ability("Imagine Sun", "Tiny suns of light hang in the air around you.", 400, PowersB::imagineSun),
      ability("Imagine Garden", "Bone-meal everything growing around you.", 200, PowersB::imagineGarden),
      ability("Imagine Feast", "Floating food. Restores hunger and saturation.", 300, PowersB::imagineFeast),
      ability("Imagine Anything", "Random items from every installed mod rain from the sky.", 300, PowersB::imagineAnything),
      ability("Imagine Armor", "Big absorption and resistance for a minute.", 600, PowersB::imagineArmor),
      ability("Imaginary Friend", "A loyal tamed wolf appears for a minute.", 600, PowersB::imaginaryFriend),
      ability("Imaginary Army", "Iron and snow golems fight for you for a minute.", 1200, PowersB::imaginaryArmy),
      ability("Rainbow Bridge", "A seven-lane rainbow road, built as you watch.", 200, PowersB::rainbowBridge),
      ability("Dream Moon", "A pale moon hangs overhead, healing and lighting the way.", 600, PowersB::dreamMoon),
      // ---------- Reality ----------
      ability("Gravity Flip", "Hurl enemies skyward, then slam them back down.", 200, PowersB::gravityFlip),
      ability("Warp Pull", "Drag every nearby enemy toward you.", 200, PowersB::warpPull),
      ability("Reality Shove", "A shockwave hurts and shoves enemies away.", 120, PowersB::realityShove),
      ability("Stillness", "Freeze enemies in place for five seconds.", 400, PowersB::stillness),
      ability("Molasses Hour", "Time thickens. Enemies crawl, you move fast.", 400, PowersB::molassesHour),
      ability("Fast Forward", "You and nearby players get a big speed and haste boost.", 400, PowersB::fastForward),
      ability("Mirror Step", "Sidestep with a ghostly afterimage and a moment of invulnerability.", 60, PowersB::mirrorStep),
      ability("Shatter Reality", "Cracks spread across the ground, damaging everything.", 200, PowersB::shatterReality),
      ability("Reality Tear", "Open a slit in the world that drags enemies in.", 300, PowersB::realityTear),
      ability("Phase Shift", "Turn invisible and fast for a few seconds.", 200, PowersB::phaseShift),
      ability("Intangible", "Nothing can hurt you for 5 seconds.", 600, PowersB::intangible),
      ability("Heavy Dream", "Leap up, then slam down in a shockwave.", 200, PowersB::heavyDream),
      ability("Dream Pearl", "Long-range teleport to where you look.", 100, PowersB::dreamPearl),
      // ---------- Nightmare ----------
      ability("Nightmare Beam", "A dark spiral beam that withers whatever it touches.", 200, PowersC::nightmareBeam),
      ability("Sleep Paralysis", "Lock an enemy in place while shadows crawl over it.", 300, PowersC::sleepParalysis),
      ability("Shadow Hands", "Hands of shadow reach up and grab the nearest enemies.", 300, PowersC::shadowHands),
      ability("Whispers", "Unseen voices make enemies glow and weaken.", 300, PowersC::whispers),
      ability("The Stalker", "A tall silent figure follows you and hunts your enemies.", 1200, PowersC::theStalker),
      ability("Fear Aura", "Nearby enemies panic and run away.", 300, PowersC::fearAura),
      ability("Uncanny Smile", "A wrong little smile appears above enemies as they wither.", 300, PowersC::uncannySmile),
      ability("Echo Pulse", "Four expanding sonic pulses ripple outward.", 200, PowersC::echoPulse),
      ability("Dread Verdict", "Execute a weakened target. A heavy blow to healthy ones.", 200, PowersC::dreadVerdict),
      // ---------- Wonder ----------
      ability("Starfall", "Fourteen stars streak down around where you look.", 300, PowersC::starfall),
      ability("Aurora", "Ribbons of colour fill the sky. Regeneration and speed for you and friends.", 600, PowersC::aurora),
      ability("Dream Lightning", "Pastel lightning strikes where you aim.", 200, PowersC::dreamLightning),
      ability("Comet", "A comet falls from the sky onto your target.", 300, PowersC::comet),
      ability("Bubble Prison", "Trap enemies in floating bubbles, then pop them.", 300, PowersC::bubblePrison),
      ability("Petal Storm", "A whirl of petals cuts through anything close.", 300, PowersC::petalStorm),
      ability("Spore Dream", "A drifting cloud of spores poisons enemies and heals you.", 300, PowersC::sporeDream),
      ability("Lullaby", "A soft song: enemies forget to attack for 10 seconds.", 400, PowersC::lullaby),
      ability("Make a Wish", "Three random beneficial effects for a minute.", 1200, PowersC::makeAWish),
      ability("Confetti Blast", "A burst of colour that hurts and shoves.", 100, PowersC::confettiBlast),
      ability("Phantom Orchestra", "Music swirls around you. Allies speed up, enemies drag.", 400, PowersC::phantomOrchestra),
      ability("Memory Anchor", "Cast once to save this spot, cast again to return to it.", 100, PowersC::memoryAnchor),
      ability("Epiphany", "A flash of insight: experience, luck and a full heal.", 1200, PowersC::epiphany),
      ability("Supernova", "Charge up, then detonate a huge expanding shell of light.", 1200, PowersC::supernova),
      ability("Kaleidoscope", "Spinning rings of colour confuse and slow enemies.", 300, PowersC::kaleidoscope),
      ability("Lucid Dream", "You know you are dreaming: a full set of strong buffs.", 1200, PowersC::lucidDream),
      ability("Wild Imagination", "Seven random wonders, one after another.", 1200, PowersC::wildImagination),
  };

  /**
   * With the current table, COUNT is 56+17=73. It also serves as the end of the last category.
   */
  public static final int COUNT = ALL.length;

  /**
   * This returns the next category's start, or COUNT for the last one. For example, catEnd(2) is
   * CAT_START[3], which is 34, so Creation spans indices 19 to 33. catEnd(5) has no later start
   * and returns 73. Any cat at or past CAT_START.length also falls through to COUNT.
   */
  public static int catEnd(int cat) { return cat + 1 < CAT_START.length ? CAT_START[cat + 1] : COUNT; }
}
