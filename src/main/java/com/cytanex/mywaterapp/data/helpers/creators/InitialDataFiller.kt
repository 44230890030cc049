/*
 * Seeds a Realm database with fixed starting rows: achievements, advices, default volumes and
 * drink types. The object is a Realm.Transaction, so passing it to Realm's executeTransaction runs
 * execute inside one write transaction and all four groups are committed together or not at all.
 * Each nested builder makes new objects from literals, with a running id as the first argument,
 * and hands them to realm.insert. Waters only returns its list, and execute does that insert.
 * resetDefaultVolumes reuses the DefaultVolumes builder to restore just that group, and no state
 * is kept between calls.
 */
package com.cytanex.mywaterapp.data.helpers.creators

import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.data.entity.realm.Advice
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm
import io.realm.RealmList

/**
 * Being a stateless object, the same instance can be passed to every transaction call; the nested
 * Achievements, Advices and DefaultVolumes builders are private, while Waters is public so its
 * list can be built without a Realm.
 */
object InitialDataFiller : Realm.Transaction {

    /**
     * Realm calls this with the realm that is already in a write transaction; an exception thrown
     * by any builder aborts the whole transaction, so no partial seed is committed.
     */
    override fun execute(realm: Realm) {
        Achievements.create(realm)
        Advices.create(realm)
        DefaultVolumes.create(realm)
        // Unlike the other groups, the Water list is built without touching the realm and inserted
        // here, so the caller of Waters.create decides whether and where it is stored.
        realm.insert(Waters.create())
    }

    /**
     * This is not a Transaction, so the caller must already be inside a write transaction.
     * Only DefaultVolume objects are removed, and the default volumes are written back here.
     */
    fun resetDefaultVolumes(realm: Realm) {
        // Removes every DefaultVolume row, not only the seeded ones, so rows with ids outside 1 to
        // 24 are lost as well; deleting before recreating keeps the recreated ids 1 to 24 from
        // meeting existing rows with the same ids.
        realm.delete(DefaultVolume::class.java)
        DefaultVolumes.create(realm)
    }


    private object Achievements {
        /**
         * Writes 13 achievements with ids 1 to 13 in one insert call.
         */
        fun create(realm: Realm) {

            // Only the second argument varies across rows except for the last one, id 13, which is
            // also the only row with a fourth argument of 1; a new row needs the next free id, 14.
            val achievements = listOf(
                Achievement(1, 1, 0, 0, ""),
                Achievement(2, 3, 0, 0, ""),
                Achievement(3, 6, 0, 0, ""),
                Achievement(4, 12, 0, 0, ""),
                Achievement(5, 1, 0, 0, ""),
                Achievement(6, 3, 0, 0, ""),
                Achievement(7, 1, 0, 0, ""),
                Achievement(8, 3, 0, 0, ""),
                Achievement(9, 7, 0, 0, ""),
                Achievement(10, 5, 0, 0, ""),
                Achievement(11, 14, 0, 0, ""),
                Achievement(12, 21, 0, 0, ""),
                Achievement(13, 90, 0, 1, ""))

            realm.insert(achievements)
        }
    }

    private object Advices {
        fun create(realm: Realm) {

            // The range 1L..12L is inclusive, so this makes 12 Advice objects with ids 1 to 12,
            // each with 1 as its second argument.
            val adviceList = (1L..12L).map { Advice(it, 1) }

            realm.insert(adviceList)
        }
    }

    private object DefaultVolumes {
        /**
         * Builds two groups that share one id space: 13 rows with fourth argument 0 and ids 1 to
         * 13, and 11 rows with fourth argument 1 and ids 14 to 24.
         */
        fun create(realm: Realm) {

            // The fifth and last arguments equal the row's place in this list, counting from 1;
            // some rows have a null name and every row passes null and 0f for the sixth and
            // seventh arguments.
            val liquidVolumes = listOf(
                DefaultVolume(1, "espresso", 30f, 0, 1, null, 0f, 1),
                DefaultVolume(2, "shotGlass", 50f, 0, 2, null, 0f, 2),
                DefaultVolume(3, null, 100f, 0, 3, null, 0f, 3),
                DefaultVolume(4, null, 150f, 0, 4, null, 0f, 4),
                DefaultVolume(5, "glass", 200f, 0, 5, null, 0f, 5),
                DefaultVolume(6, "cup", 250f, 0, 6, null, 0f, 6),
                DefaultVolume(7, null, 300f, 0, 7, null, 0f, 7),
                DefaultVolume(8, null, 330f, 0, 8, null, 0f, 8),
                DefaultVolume(9, null, 400f, 0, 9, null, 0f, 9),
                DefaultVolume(10, null, 500f, 0, 10, null, 0f, 10),
                DefaultVolume(11, null, 600f, 0, 11, null, 0f, 11),
                DefaultVolume(12, null, 800f, 0, 12, null, 0f, 12),
                DefaultVolume(13, "OneLitre", 1000f, 0, 13, null, 0f, 13),
            )

            // Ids continue from 14 after the first list, but the fifth and last arguments restart
            // at 1, so those two values repeat across groups and are unique only together with the
            // fourth argument.
            val solidVolumes = listOf(
                DefaultVolume(14, null, 1.5f, 1, 1, null, 0f, 1),
                DefaultVolume(15, null, 2f, 1, 2, null, 0f, 2),
                DefaultVolume(16, null, 3f, 1, 3, null, 0f, 3),
                DefaultVolume(17, null, 5f, 1, 4, null, 0f, 4),
                DefaultVolume(18, null, 8f, 1, 5, null, 0f, 5),
                DefaultVolume(19, null, 10f, 1, 6, null, 0f, 6),
                DefaultVolume(20, null, 12f, 1, 7, null, 0f, 7),
                DefaultVolume(21, null, 16f, 1, 8, null, 0f, 8),
                DefaultVolume(22, null, 20f, 1, 9, null, 0f, 9),
                DefaultVolume(23, null, 24f, 1, 10, null, 0f, 10),
                DefaultVolume(24, null, 50f, 1, 11, null, 0f, 11)
            )

            // The `+` makes a new list with the 11 rows of the second group first and then the 13
            // of the first; since every id is fixed in the literals, this order does not change
            // any id.
            realm.insert(solidVolumes + liquidVolumes)

        }
    }

    /**
     * Builds the 33 default drinks with ids 1 to 33; unlike the other builders it takes no realm
     * and returns plain objects that are not yet stored.
     */
    object Waters {

        fun create(): List<Water> {

            // Collected in a mutable list and returned as a read-only List, so callers get the
            // entries in id order.
            val defaultWaters = mutableListOf<Water>()

            // Across all 33 entries the fourth and fifth arguments are always equal, and each
            // takes every value from 0 to 32 exactly once, as does the sixth argument; the ninth
            // is always false and each color list has two strings.
            defaultWaters.add(
                Water(
                    1,
                    "Water", 1.0f, 0, 0, 0, 4, 4, false,
                    RealmList("2193ff", "1fdfff"), iconImageView = "glass"
                )
            )

            // The named caffeine argument is set only for ids 2, 3, 10, 16, 27 and 31; every other
            // entry takes the constructor's default for it, and iconImageView is always given by
            // name.
            defaultWaters.add(
                Water(
                    2,
                    "Tea", 0.85f, 2, 2, 1, 5, 4, false,
                    RealmList("fdb713", "ffe637"), iconImageView = "cup", caffeine = 26
                )
            )
            defaultWaters.add(
                Water(
                    3,
                    "Coffee", 0.8f, 1, 1, 2, 5, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "cup_caffeine", caffeine = 73
                )
            )

            defaultWaters.add(
                Water(
                    4,
                    "Milk", 0.78f, 7, 7, 3, 4, 4, false,
                    RealmList("ffffff", "ffffff"), iconImageView = "bottle"
                )
            )
            defaultWaters.add(
                Water(
                    5, "Soda", 0.6f, 5,
                    5, 4, 4, 4, false,
                    RealmList("8850bf", "d6acf2"), iconImageView = "glass_bubbles"
                )
            )
            defaultWaters.add(
                Water(
                    6,
                    "Juice", 0.55f, 6, 6, 6, 4, 4, false,
                    RealmList("fa790a", "fdb303"), iconImageView = "glass"
                )
            )
            // Ids 7, 8 and 9 are the only entries with a third argument below zero: -0.6f, -1.6f
            // and -3.5f.
            defaultWaters.add(
                Water(
                    7, "Beer", -0.6f, 9,
                    9, 9, 9, 6, false,
                    RealmList("bf5b04", "f28705"), iconImageView = "beerGlass"
                )
            )
            defaultWaters.add(
                Water(
                    8,
                    "Wine", -1.6f, 8, 8, 5, 3, 4, false,
                    RealmList("960008", "c3000e"), iconImageView = "wine"
                )
            )

            // This is the only entry whose eighth argument is 0 and whose seventh is 1.
            defaultWaters.add(
                Water(
                    9,
                    "strongAlcohol", -3.5f, 11, 11, 10, 1, 0, false,
                    RealmList("421f18", "732f20"), iconImageView = "small_glass_ice"
                )
            )

            defaultWaters.add(
                Water(
                    10, "EnergyDrink",
                    0.4f, 15, 15, 7, 9, 6, false,
                    RealmList("3cd5af", "4fffd3"), iconImageView = "bottle_sport_energy",
                    caffeine = 34
                )
            )
            defaultWaters.add(
                Water(
                    11,
                    "Smoothie", 0.33f, 3, 3, 11, 4, 4, false,
                    RealmList("fdb713", "ffe637"), iconImageView = "glass_round"
                )
            )
            defaultWaters.add(
                Water(
                    12,
                    "Kisel", 0.6f, 30, 30, 12, 4, 4, false,
                    RealmList("b42776", "f82a75"), iconImageView = "glass"
                )
            )
            defaultWaters.add(
                Water(
                    13,
                    "Kefir", 0.6f, 19, 19, 13, 4, 4, false,
                    RealmList("ffffff", "ffffff"), iconImageView = "bottle"
                )
            )
            defaultWaters.add(
                Water(
                    14,
                    "Jogurt", 0.5f, 4, 4, 17, 4, 4, false,
                    RealmList("ff91d6", "ffcce6"), iconImageView = "glass"
                )
            )
            defaultWaters.add(
                Water(
                    15,
                    "Ayran", 0.43f, 28, 28, 14, 4, 4, false,
                    RealmList("ffffff", "ffffff"), iconImageView = "bottle_sport"
                )
            )
            defaultWaters.add(
                Water(
                    16,
                    "Cacao", 0.65f, 16, 16, 16, 5, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "cup", caffeine = 3
                )
            )

            defaultWaters.add(
                Water(
                    17,
                    "Kvass", 0.5f, 27, 27, 15, 4, 4, false,
                    RealmList("bf5b04", "f28705"), iconImageView = "beerGlass"
                )
            )
            // Several entries share the same color pair and iconImageView, so neither value
            // identifies a single drink; only the id and the name differ across all 33.
            defaultWaters.add(
                Water(
                    18,
                    "Other", 0.5f, 32, 32, 8, 4, 4, false,
                    RealmList("d9d9d9", "ffffff"), iconImageView = "other"
                )
            )

            defaultWaters.add(
                Water(
                    19,
                    "Cicoriy", 0.85f,
                    20, 20, 20, 5, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "cup_decaf"
                )
            )
            defaultWaters.add(
                Water(
                    20,
                    "milkShake", 0.72f,
                    13, 13, 21, 4, 4, false,
                    RealmList("ff91d6", "ffcce6"), iconImageView = "milkshake"
                )
            )

            defaultWaters.add(
                Water(
                    21,
                    "Boullion", 0.77f,
                    21, 21, 23, 4, 4, false,
                    RealmList("fdb713", "ffe637"), iconImageView = "cup_hot"
                )
            )

            defaultWaters.add(
                Water(
                    22,
                    "Mors", 0.6f,
                    22, 22, 19, 4, 4, false,
                    RealmList("a70a13", "f1312e"), iconImageView = "glass"
                )
            )

            defaultWaters.add(
                Water(
                    23,
                    "Compot", 0.7f,
                    24, 24, 22, 4, 4, false,
                    RealmList("fa790a", "fdb303"), iconImageView = "glass"
                )
            )
            defaultWaters.add(
                Water(
                    24,
                    "Isotonic", 0.45f,
                    25, 25, 24, 9, 6, false,
                    RealmList("2193ff", "1fdfff"), iconImageView = "bottle_sport"
                )
            )

            defaultWaters.add(
                Water(
                    25,
                    "proteinShake", 0.3f,
                    26, 26, 25, 9, 6, false,
                    RealmList("d9aa8a", "f4e2cf"), iconImageView = "proteine"
                )
            )

            defaultWaters.add(
                Water(
                    26,
                    "mineralWater", 0.93f,
                    12, 12, 18, 4, 4, false,
                    RealmList("7edaf7", "9ce7ff"), iconImageView = "glass_bubbles"
                )
            )

            defaultWaters.add(
                Water(
                    27,
                    "Mate", 0.45f,
                    31, 31, 26, 3, 2, false,
                    RealmList("428854", "73b883"), iconImageView = "mate", caffeine = 3
                )
            )
            defaultWaters.add(
                Water(
                    28,
                    "cocnutWater", 0.85f,
                    18, 18, 27, 4, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "coconat"
                )
            )

            defaultWaters.add(
                Water(
                    29,
                    "combucha", 0.8f,
                    29, 29, 28, 4, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "bottle"
                )
            )

            defaultWaters.add(
                Water(
                    30,
                    "nonAlcoholbeer", 0.6f,
                    10, 10, 29, 4, 4, false,
                    RealmList("bf5b04", "f28705"), iconImageView = "beerGlass"
                )
            )

            defaultWaters.add(
                Water(
                    31,
                    "hotChocolate", 0.4f,
                    17, 17, 30, 4, 4, false,
                    RealmList("733614", "a65424"), iconImageView = "cup_hot", caffeine = 22
                )
            )
            defaultWaters.add(
                Water(
                    32,
                    "limonade", 0.7f,
                    23, 23, 31, 4, 4, false,
                    RealmList("fdb713", "ffe637"), iconImageView = "lemonade"
                )
            )

            // A new entry needs id 34 and, to keep the fourth, fifth and sixth arguments each
            // unused elsewhere, 33 for all three.
            defaultWaters.add(
                Water(
                    33,
                    "herbalTea", 0.95f,
                    14, 14, 32, 5, 4, false,
                    RealmList("abedc9", "d1ffe6"),
                    iconImageView = "cup_leaf"
                )
            )

            // A new list with new objects is built on every call, so calling create twice and
            // inserting both results would insert the same 33 ids twice.
            return defaultWaters
        }
    }
}
