/*
 * Seeds a Realm database with fixed starting rows: 13 achievements, 12 advices, 24 default volumes
 * and 33 drinks. The outer object is a Realm.Transaction. Running it in a write transaction calls
 * execute, which passes the same realm to four private creator objects in turn. Each creator
 * builds new unmanaged entity objects and sets every field it uses. It then calls realm.insert,
 * either once per row or once for a whole list. resetDefaultVolumes reuses the default volume
 * creator after wiping that class, and like execute it needs an open write transaction on the
 * realm it is given. No state is kept between calls, and every call builds fresh objects.
 */
package com.cytanex.mywaterapp.data.container.creators

import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.data.entity.realm.Advice
import com.cytanex.mywaterapp.data.entity.realm.DefaultVolume
import com.cytanex.mywaterapp.data.entity.realm.Water
import io.realm.Realm

/**
 * Being a Realm.Transaction, the object can be passed straight to executeTransaction. Realm then
 * opens the write transaction, calls execute and commits. If any insert throws, Realm cancels the
 * transaction, so the four kinds of rows are written together or not at all.
 */
object InitialDataFiller : Realm.Transaction {

    /**
     * Nothing is deleted before inserting, unlike resetDefaultVolumes, so the same ids 1..N are
     * written every time execute runs. A second run on a filled database writes rows whose ids are
     * already present.
     */
    override fun execute(realm: Realm) {
        // None of the four creators reads anything another one wrote. The order of these calls
        // only sets the order in which rows are inserted.
        Achievements.create(realm)
        Advices.create(realm)
        DefaultVolumes.create(realm)
        Waters.create(realm)
    }

    // Removes all stored default volumes and writes the initial set again
    fun resetDefaultVolumes(realm: Realm) {
        // delete(Class) removes every stored DefaultVolume row, including any user_name or
        // user_volume values kept on them, before the 24 starting rows are inserted again with ids
        // 1..24. Both realm.delete and insert must run inside a write transaction, so the caller
        // has to open one first.
        realm.delete(DefaultVolume::class.java)
        // Only default volumes are rewritten here; achievements, advices and drinks keep whatever
        // is stored for them.
        DefaultVolumes.create(realm)
    }

    /**
     * Writes 13 achievements with ids 1..13, each starting with curr_count 0 and an empty meta. In
     * id order, purpose_count runs 1, 3, 6, 12, 1, 3, 1, 3, 7, 5, 14, 21, 90. The targets repeat
     * and are not sorted, so ordering by id does not order by purpose_count, and a target value
     * alone does not pick out one achievement.
     */
    private object Achievements {
        fun create(realm: Realm) {
            // The same local is reassigned and handed to insert after each apply block. Each entry is
            // a fresh Achievement, so no instance is shared between calls.
            var achievement = Achievement().apply {
                id = 1
                purpose_count = 1
                curr_count = 0
                is_super = 0
                meta = ""
            }
            // realm.insert writes the field values into the database and returns nothing. The
            // local therefore stays an unmanaged object, and later changes to it would not reach
            // the stored row.
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 2
                purpose_count = 3
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 3
                purpose_count = 6
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 4
                purpose_count = 12
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 5
                purpose_count = 1
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 6
                purpose_count = 3
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 7
                purpose_count = 1
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 8
                purpose_count = 3
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 9
                purpose_count = 7
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 10
                purpose_count = 5
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 11
                purpose_count = 14
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                id = 12
                purpose_count = 21
                curr_count = 0
                is_super = 0
                meta = ""
            }
            realm.insert(achievement)
            achievement = Achievement().apply{
                // purpose_count 90 is the largest target in the set. curr_count starts at 0 here
                // as in every other row.
                id = 13
                purpose_count = 90
                curr_count = 0
                // Only this entry, with the largest purpose_count of 90, has is_super set to 1. All
                // others keep 0.
                is_super = 1
                meta = ""
            }
            realm.insert(achievement)
        }
    }
    private object Advices {
        /**
         * Writes 12 advices with ids 1..12, all gathered into one list and handed to insert in a
         * single call.
         */
        fun create(realm: Realm) {

            val advices = ArrayList<Advice>()

            // The range 1..12 is inclusive, so the loop makes exactly 12 advices. i is an Int and
            // is turned into a Long before being stored as id.
            for (i in 1..12) {
                val advice = Advice().apply {
                    id = i.toLong()
                }

                // As a worked case, i = 5 calls unlock and i = 6 calls lock. Ids 1..5 therefore
                // start unlocked and ids 6..12 start locked. The state is set through these two
                // methods rather than by assigning a field here, so what they change is decided
                // inside Advice.
                if (i <= 5) advice.unlock() else advice.lock()

                advices.add(advice)
            }
            // insert with a collection writes the whole list in one call instead of one call per
            // advice.
            realm.insert(advices)
        }
    }

    /**
     * Writes 24 default volumes in two groups by unit. Ids 1..13 carry unit 0, with default_volume
     * rising from 30 to 1000 and number and order_number both equal to the id. Ids 14..24 carry
     * unit 1, with default_volume rising from 1.5 to 50, and number and order_number start again
     * at 1, so they equal the id minus 13. For example, id 17 has number 4. A number is therefore
     * unique only within one unit, and finding a row by number needs the unit as well.
     */
    private object DefaultVolumes {
        fun create(realm: Realm) {
            var defaultVolume = DefaultVolume().apply {
                id = 1
                // default_name is set only for ids 1, 2, 5, 6 and 13. Every other row stores null,
                // so code reading default_name has to handle null.
                default_name = "espresso"
                default_volume = 30F
                unit = 0   //  0 стандартная величина
                number = 1
                user_name = ""
                // Every row starts with an empty user_name and user_volume 0. These are the only
                // fields here left without a starting value of their own.
                user_volume = 0F
                order_number = 1
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =2
                default_name = "shotGlass"
                default_volume = 50F
                unit = 0   //  0 стандартная величина
                number = 2
                user_name = ""
                user_volume = 0F
                order_number = 2
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 3
                // default_name is null in this row while user_name is an empty string, so a test
                // for a missing name differs between the two fields.
                default_name = null
                default_volume = 100F
                unit = 0   //  0 стандартная величина
                number = 3
                user_name = ""
                user_volume = 0F
                order_number = 3
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =4
                default_name = null
                // Within unit 0 the volumes strictly increase with order_number: 30, 50, 100, 150,
                // 200, 250, 300, 330, 400, 500, 600, 800, 1000. Sorting by order_number and
                // sorting by default_volume give the same order in this group.
                default_volume = 150F
                unit = 0   //  0 стандартная величина
                number = 4
                user_name = ""
                user_volume = 0F
                order_number = 4
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =5
                default_name = "glass"
                default_volume = 200F
                unit = 0   //  0 стандартная величина
                number = 5
                user_name = ""
                user_volume = 0F
                order_number = 5
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =6
                default_name = "cup"
                default_volume = 250F
                unit = 0   //  0 стандартная величина
                number = 6
                user_name = ""
                user_volume = 0F
                order_number = 6
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =7
                default_name = null
                default_volume = 300F
                unit = 0   //  0 стандартная величина
                number = 7
                user_name = ""
                user_volume = 0F
                order_number = 7
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =8
                default_name = null
                default_volume = 330F
                unit = 0   //  0 стандартная величина
                number = 8
                user_name = ""
                user_volume = 0F
                order_number = 8
            }
            realm.insert(defaultVolume)

            defaultVolume = DefaultVolume().apply {
                id = 9
                default_name = null
                default_volume = 400F
                unit = 0   //  0 стандартная величина
                number = 9
                user_name = ""
                user_volume = 0F
                order_number = 9
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =10
                default_name = null
                default_volume = 500F
                unit = 0   //  0 стандартная величина
                number = 10
                user_name = ""
                user_volume = 0F
                order_number = 10
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id =11
                default_name = null
                default_volume = 600F
                unit = 0   //  0 стандартная величина
                number = 11
                user_name = ""
                user_volume = 0F
                order_number = 11
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 12
                default_name = null
                default_volume = 800F
                unit = 0   //  0 стандартная величина
                number = 12
                user_name = ""
                user_volume = 0F
                order_number = 12
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 13
                default_name = "OneLitre"
                // This is the last unit 0 row, with number and order_number 13. The next row moves
                // to unit 1 and starts counting from 1 again.
                default_volume = 1000F
                unit = 0   //  0 стандартная величина
                number = 13
                user_name = ""
                user_volume = 0F
                order_number = 13
            }
            realm.insert(defaultVolume)
            // This is the first unit 1 row. Its id continues from 13 to 14, while number and
            // order_number go back to 1.
            defaultVolume = DefaultVolume().apply {
                id = 14
                default_name = null
                // 1.5F is the only default_volume here that is not a whole number. It is stored as
                // a Float like every other volume.
                default_volume = 1.5F
                unit = 1
                number = 1
                user_name = ""
                user_volume = 0F
                order_number = 1
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 15
                default_name = null
                default_volume = 2F
                unit = 1
                number = 2
                user_name = ""
                user_volume = 0F
                order_number = 2
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 16
                default_name = null
                // Within unit 1 the volumes also strictly increase with order_number: 1.5, 2, 3,
                // 5, 8, 10, 12, 16, 20, 24, 50.
                default_volume = 3F
                unit = 1
                number = 3
                user_name = ""
                user_volume = 0F
                order_number = 3
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 17
                default_name = null
                default_volume = 5F
                unit = 1
                number = 4
                user_name = ""
                user_volume = 0F
                order_number = 4
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 18
                default_name = null
                default_volume = 8F
                unit = 1
                number = 5
                user_name = ""
                user_volume = 0F
                order_number = 5
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 19
                default_name = null
                default_volume = 10F
                unit = 1
                number = 6
                user_name = ""
                user_volume = 0F
                order_number = 6
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 20
                default_name = null
                default_volume = 12F
                unit = 1
                number = 7
                user_name = ""
                user_volume = 0F
                order_number = 7
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 21
                default_name = null
                default_volume = 16F
                unit = 1
                number = 8
                user_name = ""
                user_volume = 0F
                order_number = 8
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 22
                default_name = null
                default_volume = 20F
                unit = 1
                number = 9
                user_name = ""
                user_volume = 0F
                order_number = 9
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 23
                default_name = null
                default_volume = 24F
                unit = 1
                number = 10
                user_name = ""
                user_volume = 0F
                order_number = 10
            }
            realm.insert(defaultVolume)
            defaultVolume = DefaultVolume().apply {
                id = 24
                default_name = null
                default_volume = 50F
                unit = 1
                number = 11
                user_name = ""
                user_volume = 0F
                order_number = 11
            }
            realm.insert(defaultVolume)
        }

    }

    /**
     * Builds the 33 drinks. Across all entries, sort and drink_tag each take every value from 0 to
     * 32 exactly once. Either field can therefore put the drinks in one order with no ties or pick
     * out exactly one drink, but neither field follows the id.
     */
    private object Waters {
        /**
         * Writes 33 drinks with ids 1..33, collected into one list and handed to insert in a single
         * call.
         */
        fun create(realm: Realm) {
            val waters = ArrayList<Water>()
            // Water is the only entry with sort 0, so it comes first in ascending sort order. Its
            // coef of 1 is the largest value in the set.
            var water:Water = Water().apply {
                id = 1
                name = "Water"
                coef = 1f
                sort = 0
                // default_sort equals sort in every entry. After sort is changed elsewhere,
                // default_sort still holds the starting value.
                default_sort = 0
                drink_tag = 0
                // Across the 33 entries, default_volume_index_ml stays between 1 and 9 and
                // default_volume_index_oz stays between 0 and 6. Most drinks use 4 for both.
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 2
                name = "Tea"
                coef = 0.85f
                sort = 2
                default_sort = 2
                drink_tag = 1
                // Tea, Coffee, Cacao, Cicoriy and herbalTea use 5 for the ml index, while keeping
                // 4 for the oz index like most drinks.
                default_volume_index_ml = 5
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 3
                name = "Coffee"
                coef = 0.8f
                sort = 1
                default_sort = 1
                drink_tag = 2
                default_volume_index_ml = 5
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 4
                name = "Milk"
                coef = 0.78f
                sort = 7
                default_sort = 7
                // drink_tag does not track the id. For example, id 4 has tag 3, id 6 has tag 6,
                // and id 7 has tag 9. Code that turns a tag into a drink must match on the
                // drink_tag field, not work it out from the id.
                drink_tag = 3
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 5
                name = "Soda"
                coef = 0.6f
                sort = 5
                default_sort = 5
                drink_tag = 4
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 6
                name = "Juice"
                coef = 0.55f
                sort = 6
                default_sort = 6
                drink_tag = 6
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 7
                name = "Beer"
                // coef is negative only for ids 7, 8 and 9, with values -0.6, -1.6 and -3.5. All
                // other entries lie between 0.3 and 1, so code reading coef has to allow values
                // below zero.
                coef = -0.6f
                sort = 9
                default_sort = 9
                drink_tag = 9
                // Beer, EnergyDrink, Isotonic and proteinShake share ml index 9 and oz index 6,
                // the largest index values in the list.
                default_volume_index_ml = 9
                default_volume_index_oz = 6
            }
            waters.add(water)
            water = Water().apply {
                id = 8
                name = "Wine"
                coef = -1.6f
                sort = 8
                default_sort = 8
                drink_tag = 5
                default_volume_index_ml = 3
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 9
                name = "strongAlcohol"
                coef = -3.5f
                sort = 11
                default_sort = 11
                drink_tag = 10
                // strongAlcohol has the smallest ml index (1) and the only oz index of 0.
                default_volume_index_ml = 1
                default_volume_index_oz = 0
            }
            waters.add(water)

            water = Water().apply {
                id = 10
                name = "EnergyDrink"
                coef = 0.4f
                sort = 15
                default_sort = 15
                drink_tag = 7
                default_volume_index_ml = 9
                default_volume_index_oz = 6
            }
            waters.add(water)
            water = Water().apply {
                id = 11
                name = "Smoothie"
                coef = 0.33f
                sort = 3
                default_sort = 3
                drink_tag = 11
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 12
                name = "Kisel"
                coef = 0.6f
                // Kisel has sort 30, so it sits near the end of the sorted order even though its
                // id is 12.
                sort = 30
                default_sort = 30
                drink_tag = 12
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 13
                name = "Kefir"
                coef = 0.6f
                sort = 19
                default_sort = 19
                drink_tag = 13
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 14
                name = "Jogurt"
                coef = 0.5f
                sort = 4
                default_sort = 4
                drink_tag = 17
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 15
                name = "Ayran"
                coef = 0.43f
                sort = 28
                default_sort = 28
                drink_tag = 14
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 16
                name = "Cacao"
                coef = 0.65f
                sort = 16
                default_sort = 16
                drink_tag = 16
                default_volume_index_ml = 5
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 17
                name = "Kvass"
                coef = 0.5f
                sort = 27
                default_sort = 27
                drink_tag = 15
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 18
                name = "Other"
                coef = 0.5f
                // Other has sort 32, the largest value, so it comes last in ascending sort order.
                sort = 32
                default_sort = 32
                drink_tag = 8
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 19
                name = "Cicoriy"
                coef = 0.85f
                sort = 20
                default_sort = 20
                drink_tag = 20
                default_volume_index_ml = 5
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 20
                name = "milkShake"
                coef = 0.72f
                sort = 13
                default_sort = 13
                drink_tag = 21
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 21
                name = "Boullion"
                coef = 0.77f
                sort = 21
                default_sort = 21
                drink_tag = 23
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 22
                name = "Mors"
                coef = 0.6f
                sort = 22
                default_sort = 22
                drink_tag = 19
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 23
                name = "Compot"
                coef = 0.7f
                sort = 24
                default_sort = 24
                drink_tag = 22
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 24
                name = "Isotonic"
                coef = 0.45f
                sort = 25
                default_sort = 25
                drink_tag = 24
                default_volume_index_ml = 9
                default_volume_index_oz = 6
            }
            waters.add(water)
            water = Water().apply {
                id = 25
                name = "proteinShake"
                coef = 0.3f
                sort = 26
                default_sort = 26
                drink_tag = 25
                default_volume_index_ml = 9
                default_volume_index_oz = 6
            }
            waters.add(water)

            water = Water().apply {
                id = 26
                name = "mineralWater"
                coef = 0.93f
                sort = 12
                default_sort = 12
                drink_tag = 18
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 27
                name = "Mate"
                coef = 0.45f
                sort = 31
                default_sort = 31
                drink_tag = 26
                // Mate uses ml index 3 and oz index 2. The oz index 2 is used by no other drink.
                default_volume_index_ml = 3
                default_volume_index_oz = 2
            }
            waters.add(water)
            water = Water().apply {
                id = 28
                name = "cocnutWater"
                coef = 0.85f
                sort = 18
                default_sort = 18
                drink_tag = 27
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 29
                name = "combucha"
                coef = 0.8f
                sort = 29
                default_sort = 29
                drink_tag = 28
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)

            water = Water().apply {
                id = 30
                name = "nonAlcoholbeer"
                coef = 0.6f
                sort = 10
                default_sort = 10
                drink_tag = 29
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 31
                name = "hotChocolate"
                coef = 0.4f
                sort = 17
                default_sort = 17
                drink_tag = 30
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 32
                name = "limonade"
                coef = 0.7f
                sort = 23
                default_sort = 23
                drink_tag = 31
                default_volume_index_ml = 4
                default_volume_index_oz = 4
            }
            waters.add(water)
            water = Water().apply {
                id = 33
                name = "herbalTea"
                coef = 0.95f
                sort = 14
                default_sort = 14
                drink_tag = 32
                default_volume_index_ml = 5
                default_volume_index_oz = 4
            }
            waters.add(water)

            // insert with the list writes all 33 drinks in one call. Nothing is written to the
            // realm until this line, so a failure while building the list leaves no drink rows
            // behind.
            realm.insert(waters)
        }

    }
}
