/*
 * Subclasses TypeToken so Gson can read the captured type Any.
 */
package com.cytanex.mywaterapp.other

import com.google.gson.reflect.TypeToken

internal class GsonInstanceHolderFromJson1 : TypeToken<Any>()
