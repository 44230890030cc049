/*
 * Relationship states of a user; tryGet maps an index such as 2 to RequestSent and any
 * out-of-range number, like 7, to None.
 */
package com.cytanex.mywaterapp.data.entity

enum class UserStatus {
    None,
    Friend,
    RequestSent,
    IncomingRequest;

    companion object {
        val values = UserStatus.values()

        fun tryGet(value: Int): UserStatus {
            return when (value) {
                in values.indices -> values[value]
                else -> None
            }
        }
    }
}
