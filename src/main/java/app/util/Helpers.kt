/*
 * Builds strings by appending a few values in a fixed order, and does small integer and float
 * arithmetic. It also copies values into Water entities, SharedPreferences, Bundles and drawables.
 * Each function is independent, keeps no shared state and needs no particular call order. Where a
 * String-typed value is null, appending or concatenating it writes the text "null".
 */
@file:JvmName("Helpers")

package app.util

import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import androidx.fragment.app.Fragment
import com.google.android.gms.dynamic.IObjectWrapper
import com.cytanex.mywaterapp.data.entity.realm.Water
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

fun StringBuilder.appendThree(suffix1: String?, suffix2: String?, suffix3: String?): String {
    this.append(suffix1)
    this.append(suffix2)
    this.append(suffix3)
    return this.toString()
}

/**
 * Puts the parser's current position description ahead of the given text in the caller's builder,
 * and returns the builder's full contents, which includes anything already in it.
 */
fun XmlPullParser.appendPositionDescription(builder: StringBuilder, text: String?): String {
    builder.append(this.positionDescription)
    builder.append(text)
    return builder.toString()
}

/**
 * copyOf(count) drops arguments past count, or pads with nulls when count is larger, so args of
 * size 2 with count 3 formats with a trailing null argument.
 */
inline fun formatWithArgs(args: Array<Any>, count: Int, s: String, s2: String?): String {
    return String.format(s, *args.copyOf(count))
}

inline fun String?.newStringBuffer(): StringBuffer {
    val sb = StringBuffer()
    return sb.append(this)
}

inline fun Char.newBuilderFromChar(): StringBuilder {
    val sb = StringBuilder()
    return sb.append(this)
}

inline fun Int.newBuilderFromIntChar(arg: Char): StringBuilder {
    val sb = StringBuilder()
    return sb.append(this).append(arg)
}

inline fun String?.lengthPlusOffset(i: Int): Int {
    return this.toString().length + i
}

/**
 * StringBuilder(Int) takes the receiver as an initial capacity, so the receiver is never part of
 * the text; 16.buildMixedFive("a", 1, "b", 2) yields "a1b2". The other Int-receiver builders below
 * work the same way.
 */
inline fun Int.buildMixedFive(s: String?, i: Int, s2: String?, i2: Int): StringBuilder {
    val sb = StringBuilder(this)
    sb.append(s)
    sb.append(i)
    sb.append(s2)
    return sb.append(i2)
}

inline fun Int.buildStringsFour(str: String?, str2: String?, str3: String?, str4: String?): StringBuilder {
    val sb = StringBuilder(this)
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    return sb.append(str4)
}

inline fun String?.newBuilderFromString(): StringBuilder {
    val sb = StringBuilder()
    return sb.append(this)
}

inline fun String?.buildStringIntString(i: Int, suffix: String?): StringBuilder {
    val sb = StringBuilder()
    sb.append(this)
    sb.append(i)
    return sb.append(suffix)
}

inline fun String?.concatTwo(str2: String?): StringBuilder {
    val sb = StringBuilder()
    sb.append(this)
    return sb.append(str2)
}

inline fun String?.concatThree(str: String?, str2: String?): StringBuilder {
    val obj = StringBuilder()
    obj.append(this)
    obj.append(str)
    return obj.append(str2)
}

/**
 * Puts a new empty list under the key, replacing any list already stored for it, and returns that
 * list so the caller can fill it in place.
 */
fun LinkedHashMap<Int?, ArrayList<Any?>>.add(key: Int?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    this[key] = list
    return list
}

/**
 * Int arithmetic wraps on overflow without an error; "a" has hash 97, so an offset of 3 and a
 * factor of 2 give 200.
 */
fun String.hashCodeOffsetTimes(offset: Int, factor: Int): Int {
    return (this.hashCode() + offset) * factor
}

/**
 * apply() writes the change to storage asynchronously, so the call returns before the write has
 * finished.
 */
inline fun SharedPreferences.putStringPref(name: String?, value: String?) {
    this.edit().putString(name, value).apply()
}

/**
 * Sets the Water entity's sort, default sort, drink tag and default millilitre volume index, in
 * the order of the arguments.
 */
inline fun Water.applyWaterSettings(one: Int, other: Int, two: Int, three: Int) {
    this.sort = one
    this.default_sort = other
    this.drink_tag = two
    this.default_volume_index_ml = three
}

/**
 * A null name is stored as an empty string.
 */
inline fun Water.applyWaterFields(id: Long, name: String?, coef: Float) {
    this.id = id
    this.name = name ?: ""
    this.coef = coef
}

inline fun StringBuilder.appendWithChar(start: String?, c: Char, size: String?) {
    this.append(start)
    this.append(c)
    this.append(size)
}

/**
 * Subtracts min, multiplies by max and then adds factor, so 5f.lerpScaled(2f, 3f, 1f) gives 10f.
 */
inline fun Float.lerpScaled(min: Float, max: Float, factor: Float): Float {
    return (this - min) * max + factor
}

inline fun StringBuilder.appendFourStrings(first: String?, second: String?, third: String?, fourth: String?) {
    this.append(first)
    this.append(second)
    this.append(third)
    this.append(fourth)
}

inline fun Int.sumFour(a: Int, b: Int, c: Int): Int {
    return this + a + b + c
}

/**
 * Compares only the default locale's language code, such as "en", whereas isLocaleMatch compares
 * the full locale string, such as "en_US".
 */
inline fun isLanguageMatch(lang: String?): Boolean {
    return Locale.getDefault().language == lang
}

inline fun isLocaleMatch(lang: String?): Boolean {
    return Locale.getDefault().toString() == lang
}

/**
 * Sets the ounce volume index on the receiver, but the list gets the separate entry argument, not
 * the receiver. A new empty Water is returned for the caller to fill next.
 */
inline fun Water.addWaterEntry(drank: Int, result: ArrayList<Water?>, entry: Water?): Water {
    this.default_volume_index_oz = drank
    result.add(entry)
    return Water()
}

inline fun Int.buildIntStringInt(str: String?, i2: Int): String {
    val sb = StringBuilder(this)
    sb.append(str)
    return sb.append(i2).toString()
}

/**
 * The receiver is used as an ARGB colour for a new GradientDrawable's solid fill.
 */
fun Int.makeColoredDrawable(): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.setColor(this)
    return drawable
}

inline fun Int.buildMixedFour(str: String?, i2: Int, str2: String?): String {
    val sb = StringBuilder(this)
    sb.append(str)
    sb.append(i2)
    return sb.append(str2).toString()
}

/**
 * The receiver is the Bundle key and the argument is its string value.
 */
inline fun String?.newBundleWithString(mine: String?): Bundle {
    val bundle = Bundle()
    bundle.putString(this, mine)
    return bundle
}

inline fun Int.buildMixedFiveAlt(str: String?, i2: Int, i3: String?, i4: Int): String {
    val sb = StringBuilder(this)
    sb.append(str)
    sb.append(i2)
    sb.append(i3)
    return sb.append(i4).toString()
}

inline fun Int.buildIntTwoStrings(str: String?, str2: String?): String {
    val sb = StringBuilder(this)
    sb.append(str)
    return sb.append(str2).toString()
}

/**
 * Reads a strong binder, wraps it as an IObjectWrapper and then recycles the parcel. The caller
 * must not touch the parcel after this call.
 */
inline fun Parcel.readWrapper(): IObjectWrapper? {
    val objectWrapper = IObjectWrapper.Stub.asInterface(this.readStrongBinder())
    this.recycle()
    return objectWrapper
}

inline fun Int.buildIntThreeStrings(str: String?, str2: String?, str3: String?): String {
    val sb = StringBuilder(this)
    sb.append(str)
    sb.append(str2)
    return sb.append(str3).toString()
}

inline fun Int.buildIntFourStrings(str: String?, str2: String?, str3: String?, str4: String?): String {
    val sb = StringBuilder(this)
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    return sb.append(str4).toString()
}

/**
 * Appending a Class writes its toString form, such as "class app.Foo", into the caller's builder,
 * and the whole builder is returned.
 */
inline fun Any.appendClass(builder: StringBuilder, suffix: String?): String {
    builder.append(this.javaClass)
    builder.append(suffix)
    return builder.toString()
}

inline fun String?.concatInt(other: Int): String {
    return this + other
}

/**
 * Integer division truncates toward zero and throws ArithmeticException when divisor is 0;
 * 10.scaleDifference(4, 3, 2) gives 9.
 */
inline fun Int.scaleDifference(subtrahend: Int, factor: Int, divisor: Int): Int {
    return (this - subtrahend) * factor / divisor
}

inline fun String?.concatIntString(number: Int, suffix: String?): String {
    return this + number + suffix
}

inline fun String?.concatIntStringInt(first: Int, middle: String?, second: Int): String {
    return this + first + middle + second
}

inline fun String?.concatIntStringIntString(first: Int, middle: String?, second: Int, suffix: String?): String {
    return this + first + middle + second + suffix
}

inline fun String?.concatLong(x: Long): String {
    return this + x
}

/**
 * The fragment is written with its toString form, or "null" when it is absent.
 */
inline fun String?.concatFragment(f: Fragment?, suffix: String?): String {
    return this + f + suffix
}

inline fun String?.concatPair(str2: String?): String {
    return this + str2
}

inline fun String?.concatStringsThree(str: String?, str2: String?): String {
    return this + str + str2
}

inline fun String?.concatStringsFive(str: String?, i: String?, str3: String?, layoutType: String?): String {
    return this + str + i + str3 + layoutType
}

inline fun String?.concatType(type: Type?): String {
    return this + type
}

inline fun StringBuilder.appendIntString(f: Int, suffix: String?): String {
    this.append(f)
    return this.append(suffix).toString()
}

/**
 * Multiplies before dividing, so 7.scaleAndOffset(3, 2, 1) gives 21 / 2 + 1 = 11. Dividing first
 * would lose more to truncation.
 */
inline fun Int.scaleAndOffset(factor: Int, divisor: Int, offset: Int): Int {
    return this * factor / divisor + offset
}

inline fun StringBuilder.appendStringChar(start: String?, arg: Char): String {
    this.append(start)
    return this.append(arg).toString()
}

inline fun StringBuilder.appendStringPair(stroke: String?, start: String?): String {
    this.append(stroke)
    return this.append(start).toString()
}
