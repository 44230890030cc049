/*
 * Small helpers that append class or value text to string builders, merge ProtoBuf types, and
 * forward calls to library objects, returning a new exception or task in place of throwing or
 * waiting.
 */
package app.util

import com.google.android.gms.internal.ads.zzbba
import com.google.android.gms.measurement.internal.zzfp
import com.google.android.play.core.internal.af
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.c.b_2
import kotlin.reflect.jvm.internal.impl.types.model.h
import kotlin.reflect.jvm.internal.impl.types.model.k

/**
 * Appends classType's runtime class, not its value, and returns everything the builder holds,
 * earlier text included.
 */
fun appendTypeName(classType: h, builder: StringBuilder): String {
    builder.append(classType::class)
    return builder.toString()
}

fun appendKindName(classKind: k, builder: StringBuilder): String {
    builder.append(classKind::class)
    return builder.toString()
}

/**
 * A null receiver, type or suffix is appended as the text "null"; e.g.
 * "a".concatWithTypeName(null, "b") builds "anullb".
 */
inline fun String?.concatWithTypeName(classType: h?, suffix: String?): StringBuilder {
    val sb = StringBuilder()
    sb.append(this)
    sb.append(classType)
    return sb.append(suffix)
}

inline fun String?.concatWithKindName(classKind: k?, suffix: String?): StringBuilder {
    val sb = StringBuilder()
    sb.append(this)
    sb.append(classKind)
    return sb.append(suffix)
}

// Runs the block and hands back the exception for the caller to throw.
fun invokeAndCreateException(block: () -> Unit): KotlinNothingValueException {
    // If block throws, that exception propagates and none is created.
    block()
    return KotlinNothingValueException()
}

inline fun ProtoBuf.Type.mergeTypes(t2: ProtoBuf.Type): ProtoBuf.Type {
    val builder = ProtoBuf.Type.newBuilder(this)
    builder.f(t2)
    return builder.l()
}

inline fun zzfp.logDebugMessage(s: String?) {
    this.zzau().zzb().zza(s)
}

inline fun af.callAndCreateTask(taskName: String?, vararg args: Any?): com.google.android.play.core.tasks.i<Any> {
    // The spread operator passes args on as separate arguments, not as one array.
    this.c(taskName, *args)
    return com.google.android.play.core.tasks.i()
}

inline fun b_2.b_3.getNonNullBoolean(index: Int, msg: String?): Boolean {
    return this.d(index)
}

inline fun String?.newRemoteException(str2: Throwable?): RemoteException {
    zzbba.zzc(this, str2)
    return RemoteException()
}
