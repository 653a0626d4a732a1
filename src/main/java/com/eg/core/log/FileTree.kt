/*
 * Timber tree that writes each accepted entry as an HTML paragraph into a file under a log
 * directory. The Builder object collects the write tag, root directory, directory name and file
 * name, creates the directory and returns the tree. log drops entries whose tag differs from the
 * write tag, then writeLog names a file from the base name, priority and current time and appends
 * the entry there.
 */
package com.eg.core.log

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FileTree(
    private val writeTag: String,
    private val dirPath: File,
    private val fileName: String
) : DebugTree() {
    /**
     * Builder is a singleton, so values from an earlier build stay in place for the next one
     * unless overwritten.
     */
    object Builder {
        private var writeTag = ""
        private var rootDir: File? = null
        private var fileName: String = "log"
        private var dirName: String = ""

        internal fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).format(
            Calendar.getInstance().time
        )

        fun withWriteTag(writeTag: String): Builder {
            this.writeTag = writeTag
            return this
        }

        fun withRootDir(rootDir: File): Builder {
            this.rootDir = rootDir
            return this
        }

        fun withFileName(fileName: String): Builder {
            this.fileName = fileName
            return this
        }

        fun withDirName(dirName: String): Builder {
            this.dirName = dirName
            return this
        }

        fun build(): FileTree {
            // With no root directory set, File(null, dirName) resolves dirName relative to the
            // working directory.
            val dirPath = File(rootDir, dirName)

            if (!dirPath.exists()) {
                dirPath.mkdirs()
            }

            return FileTree(writeTag, dirPath, fileName)
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // A null tag never matches, so entries without an explicit tag are never written.
        return tag != null && tag == writeTag
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!isLoggable(tag, priority)) return
        writeLog(priority, message)
    }

    private fun writeLog(priority: Int, message: String) {
        val p = priorityString(priority)
        val t = FileTree.Builder.now()
        // For base name log and a WARN entry this gives log_WARN_<timestamp>.html; because the
        // timestamp has millisecond precision, most entries get a file of their own.
        val fileNamePriority = "${fileName}_${p}_${t}.html"
        val file = File(dirPath, fileNamePriority)

        FileUtil.createFile(file)

        // Append mode lets two entries from the same millisecond share one file. use closes the
        // writer even when a write fails.
        FileWriter(file, true).use {
            // Each entry is one paragraph with a highlighted time and priority header; newlines in
            // the message become <br> so multi-line text keeps its breaks.
            it.append("<p style=\"background:lightgray;\">")
                .append("<strong style=\"background:lightblue;\">&nbsp&nbsp$t $p :&nbsp&nbsp</strong>")
                .append("<strong>&nbsp&nbsp</strong> - ")
                .append(message.replace("\n", "<br>"))
                .append("</p>")
            it.flush()
        }
    }
}
