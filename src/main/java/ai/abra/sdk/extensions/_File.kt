/*
 * Writes JSON text or a PNG bitmap into a "snapshots" subfolder of the public Downloads directory.
 * Both entry points pass a writer lambda to a dispatcher, which picks MediaStore insertion on API
 * 29+ and direct file writing below it. Each path switches to the IO dispatcher, opens an output
 * stream, hands it to the lambda and closes it through use. Failures reach the caller as
 * IOException.
 */
package ai.abra.sdk.extensions

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.RequiresApi

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Name of the Downloads subfolder used by both paths.
 */
const val SNAPSHOT_DIRECTORY = "snapshots"
const val BITMAP_FILE_TYPE = "png"

internal suspend fun Context.saveJsonIntoDownloads(fileName: String, content: String) {
    // toByteArray uses UTF-8 by default, so the JSON is stored UTF-8 encoded.
    saveFileIntoDownloads(fileName, SNAPSHOT_DIRECTORY, "application/json") { outputStream ->
        outputStream.write(content.toByteArray())
    }
}

internal suspend fun Context.saveBitmapIntoDownloads(fileName: String, bitmap: Bitmap) {
    // PNG is lossless, so compress ignores the quality value of 100.
    saveFileIntoDownloads(fileName, SNAPSHOT_DIRECTORY, "image/png") { outputStream ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    }
}

// Uses MediaStore on API 29+ and direct file access on older versions.
private suspend fun Context.saveFileIntoDownloads(
    fileName: String,
    folderName: String,
    type: String,
    block: (outputStream: OutputStream) -> Unit
) {
    // MediaStore.Downloads and RELATIVE_PATH exist only from API 29 (Q), so older devices take the
    // plain file path route.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        saveFileIntoDownloadsLatest(fileName, folderName, type, block)
    } else {
        saveFileToDownloadsSubfolderLegacy(fileName, folderName, block)
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
private suspend fun Context.saveFileIntoDownloadsLatest(
    fileName: String,
    folderName: String,
    type: String,
    block: (outputStream: OutputStream) -> Unit
) = withContext(Dispatchers.IO) {
    // Gives a path relative to shared storage, for example "Download/snapshots".
    val relativeLocation = "${Environment.DIRECTORY_DOWNLOADS}/$folderName"
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, type)
        put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation)
    }

    val resolver = contentResolver
    // insert returns null when no record can be created, and that case is turned into an
    // IOException.
    val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        ?: throw IOException("Failed to create new MediaStore record.")

    // use closes the stream after block returns or throws. A null stream also ends in an
    // IOException.
    resolver.openOutputStream(uri)?.use(block) ?: throw IOException("Failed to get output stream.")
}

private suspend fun saveFileToDownloadsSubfolderLegacy(
    fileName: String,
    folderName: String,
    block: (outputStream: OutputStream) -> Unit
) = withContext(Dispatchers.IO) {
    // Only reached below API 29, where writing to this public directory goes through the ordinary
    // file system.
    val downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val subfolder = File(downloadsFolder, folderName)

    if (!subfolder.exists()) {
        // mkdirs also creates any missing parent folders.
        subfolder.mkdirs()
    }

    val file = File(subfolder, fileName)
    // FileOutputStream overwrites a file of the same name, and use closes it when block finishes.
    FileOutputStream(file).use(block)
}
