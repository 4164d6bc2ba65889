/*
 * Writes JSON text or a PNG bitmap into a snapshots subfolder of the public Downloads directory.
 * Each public function passes a writer lambda to a shared dispatcher that picks the storage route
 * by API level. On Android 10 (Q) and later, the file is inserted as a MediaStore Downloads
 * record, and on earlier versions it is written directly to the file system. Both routes do their
 * I/O on Dispatchers.IO and close the stream with use, even if the writer throws.
 */
package ai.abra.sdk.extension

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

public const val SNAPSHOT_DIRECTORY: String = "snapshots"
public const val BITMAP_FILE_TYPE: String = "png"

public suspend fun Context.saveJsonIntoDownloads(fileName: String, content: String): Unit = saveFileIntoDownloads(
    fileName = fileName,
    folderName = SNAPSHOT_DIRECTORY,
    type = "application/json",
) { outputStream ->
    val bytes = content.toByteArray(Charsets.UTF_8)
    // The content is encoded as UTF-8 before writing, so the file size is the byte count, not the
    // character count.
    outputStream.write(bytes)
}

/**
 * PNG compression is lossless, so the quality argument of 100 has no effect on the output.
 */
public suspend fun Context.saveBitmapIntoDownloads(
    fileName: String,
    bitmap: Bitmap
): Unit = saveFileIntoDownloads(
    fileName = fileName,
    folderName = SNAPSHOT_DIRECTORY,
    type = "image/$BITMAP_FILE_TYPE",
) { outputStream ->
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
}

private suspend fun Context.saveFileIntoDownloads(
    fileName: String,
    folderName: String,
    type: String,
    block: (OutputStream) -> Unit
) {
    // RELATIVE_PATH and MediaStore.Downloads exist only from API 29 (Q), so older devices need the
    // direct file route.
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
    block: (OutputStream) -> Unit
) {
    withContext(Dispatchers.IO) {
        // Same Downloads subfolder as the legacy path
        val folder = "${Environment.DIRECTORY_DOWNLOADS}/$folderName"
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, type)
            // The relative path puts the file in Downloads/snapshots, the same place the legacy
            // route uses.
            put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        }

        val contentResolver = contentResolver
        // insert returns null when the record cannot be created, and that case is turned into an
        // IOException.
        val txtFileUri = contentResolver
            .insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: throw IOException("Failed to create new MediaStore record.")

        // A null stream becomes an IOException, and use closes a non-null stream after block
        // finishes or throws.
        contentResolver.openOutputStream(txtFileUri)?.use(block)
            ?: throw IOException("Failed to get output stream.")
    }
}

private suspend fun saveFileToDownloadsSubfolderLegacy(
    fileName: String,
    folderName: String,
    block: (OutputStream) -> Unit
) {
    withContext(Dispatchers.IO) {
        val downloadsDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val subDir = File(downloadsDir, folderName)

        if (!subDir.exists()) {
            // mkdirs also creates any missing parent directories.
            subDir.mkdirs()
        }

        val file = File(subDir, fileName)
        // FileOutputStream truncates an existing file with the same name rather than adding a new
        // one.
        FileOutputStream(file)
            .use(block)
    }
}
