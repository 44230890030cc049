package com.cytanex.libanalytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so a source can travel in a Bundle or Intent; each object carries its string in
 * value.
 */
sealed class `Analytics$SharingFrom`(val value: String) : Parcelable {
  @Parcelize
  data object Settings : `Analytics$SharingFrom`("fromSettings")
  @Parcelize
  data object InviteFriendsStatistics : `Analytics$SharingFrom`("fromMainStat")
  @Parcelize
  data object Advice : `Analytics$SharingFrom`("tip")
  @Parcelize
  data object Achievement : `Analytics$SharingFrom`("award")
  @Parcelize
  data object EmptyFriends : `Analytics$SharingFrom`("noFriendsFound")
  @Parcelize
  data object MainScreen : `Analytics$SharingFrom`("mainScreen")
  @Parcelize
  data object Digest2022 : `Analytics$SharingFrom`("digest2022")
}
