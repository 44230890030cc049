/*
 * Maps each kind of stored image to the fixed file name it uses.
 */
package com.cytanex.mywaterapp.other

enum class FileType(val fileName: String) {
    Background("background.jpg"),
    Sticker("sticker.png")
}
