/*
 * Prepares a file on disk so that it can be written afterwards.
 */
package com.eg.core.log

import java.io.File

object FileUtil {

    /**
     * Makes sure [file] exists, creating its parent directories first; an existing file is kept as
     * it is.
     */
    @JvmStatic
    fun createFile(file: File): Boolean {
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        // createNewFile runs only when the file is absent; it throws IOException when the parent
        // directory could not be made.
        return file.exists() || file.createNewFile()
    }
}
