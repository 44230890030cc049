/*
 * Stores an achievement's progress as a Realm object that is also Parcelable: a target count, a
 * running count, a super flag kept as an int, and comma-joined meta strings. incCurrCount reports
 * the moment the running count first reaches the target. Resource names are built by joining fixed
 * prefixes with the id. Schema mirrors the stored field names for use in queries.
 */
package com.cytanex.mywaterapp.libmodels.realm

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField
import kotlinx.parcelize.Parcelize
import io.realm.RealmObject

@Immutable
@Parcelize
open class Achievement(
    @PrimaryKey
    var id: Long,
    @RealmField("purpose_count")
    var purposeCount: Int,
    @RealmField("curr_count")
    var currentCount: Int,
    @RealmField("is_super")
    var isSuperInt: Int,
    var meta: String?,
) : RealmObject(), Parcelable {

    @Deprecated("Required by Realm")
    constructor() : this(0, 0, 0, 0, null)

    /**
     * Replaces a null or empty meta, otherwise appends after a comma; an added value that itself
     * contains a comma later splits into several metaArray entries.
     */
    fun addMeta(addedMeta: String) {
        val currentMeta = meta
        if (currentMeta.isNullOrEmpty()) {
            meta = addedMeta
        } else {
            meta = "$currentMeta$META_DELIMITER$addedMeta"
        }
    }

    /**
     * @return true if the achievement was completed with this query, and false if not
     */
    fun incCurrCount(): Boolean {
        // Completion is read before the increment, so target 3 with count 2 returns true, while
        // count 3 going to 4 returns false because it was already complete.
        val wasCompleted = isCompleted()
        val currCount = currentCount + 1
        currentCount = currCount
        return !wasCompleted && isCompleted()
    }

    fun isSuper() = isSuperInt != 0

    fun isCompleted(): Boolean {
        return purposeCount - currentCount <= 0
    }

    val metaArray: Array<String>
        get() = meta?.split(META_DELIMITER)?.toTypedArray() ?: emptyArray()

    val iconName: String
        get() = ICON_PREFIX + id
    val colorName: String
        get() = COLOR_PREFIX + id
    val titleName: String
        get() = TITLE_PREFIX + id
    val descName: String
        get() = DESC_PREFIX + id

    override fun describeContents(): Int {
        return 0
    }

    private companion object {

        private const val META_DELIMITER = ","

        private const val ICON_PREFIX = "achiev_icon_"
        private const val COLOR_PREFIX = "achiev_text_color_"
        private const val TITLE_PREFIX = "ach_name"
        private const val DESC_PREFIX = "ach_descr"
    }

    interface Schema {
        companion object {
            const val clazz = "Achievement"
            const val id = "id"
            const val purpose_count = "purpose_count"
            const val curr_count = "curr_count"
            const val is_super = "is_super"
            const val meta = "meta"
        }
    }
}
