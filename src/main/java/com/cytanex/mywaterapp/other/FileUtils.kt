package com.cytanex.mywaterapp.other

/**
 * List of files that are stored in app storage
 */
object FileUtils {
    /**
     * Each value is the stored file's name. Changing one means files saved under the old name are
     * no longer found.
     */
    enum class FileType(val fileName: String) {
        Background("background.jpg"),
        Sticker("sticker.png"),
    }
}
