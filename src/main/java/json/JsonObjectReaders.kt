package json

import com.google.gson.JsonObject

/**
 * The number under key, also when the server sends it as text ("1300.0"). A missing key throws.
 */
fun JsonObject.readDouble(key: String): Double = get(key).asDouble
