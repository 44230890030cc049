/*
 * Position of an entry in a visual block; Undefined has no background.
 */
package com.cytanex.mywaterapp.adapter.entries

enum class BlockType{ Top, Middle, Bottom, Single, Undefined }
