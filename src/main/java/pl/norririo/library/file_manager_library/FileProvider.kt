package pl.norririo.library.file_manager_library

import java.io.File

/** One folder of app files (e.g. quest media, offline maps), at [path]; created when missing. */
class FileProvider(val path: String) {

    constructor(folder: File) : this(folder.absolutePath)

    val folder: File get() = File(path).apply { mkdirs() }

    fun getFile(name: String): File = File(folder, name)

    /** The files in the folder (not sub-folders). */
    fun listFiles(): List<File> = folder.listFiles()?.filter { it.isFile }.orEmpty()

    fun sizeInBytes(): Long = listFiles().sumOf { it.length() }

    /** Deletes everything inside the folder, keeping the folder. */
    fun deleteFiles() {
        folder.listFiles()?.forEach { it.deleteRecursively() }
    }
}
