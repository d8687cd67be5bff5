/*
 * Builds a FileProvider rooted at the file type's folder inside the app's private files directory,
 * so MAP, for example, gives filesDir/maps.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import android.content.Context
import java.io.File
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.file_manager_library.FileProvider

class FileSettings(private val context: Context) {

    fun getFileProvider(type: FileType) = FileProvider(File(context.filesDir, type.folderName).absolutePath)
}
