/*
 * Groups the share targets and the kinds of content that can be shared. Each network pairs a
 * string resource for its title with a short key. Each share type is Parcelable, so it can travel
 * in a Bundle or Intent.
 */
package com.cytanex.mywaterapp.other.sharing

import android.os.Parcelable
import androidx.annotation.StringRes
import com.cytanex.mywaterapp.R
import kotlinx.parcelize.Parcelize
import java.io.File

class ShareHelper {
    enum class Network(@StringRes val titleId: Int, val key: String) {
        Instagram(R.string.Inst, "inst"),
        Facebook(R.string.FB, "fb"),
        WhatsApp(R.string.whatsapp, "whatsapp"),
        Other(R.string.moreShare, "other");

        companion object {
            /**
             * Cached copy of the enum's values, since values() builds a new array on each call.
             */
            private val values = Network.values()
        }
    }

    sealed class ShareType : Parcelable {
        @Parcelize
        class Achievement(val achievement: com.cytanex.mywaterapp.data.entity.realm.Achievement) :
            ShareType()

        @Parcelize
        class Advice(val textKey: String) : ShareType()

        /**
         * Object types carry no data, so App and FullGoal have no fields to write when parceled.
         */
        @Parcelize
        object App : ShareType()

        @Parcelize
        class Digest2022(val bitmapFile: File) : ShareType()

        @Parcelize
        object FullGoal : ShareType()
    }
}
