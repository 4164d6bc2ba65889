package ai.abra.sdk.moshi

import ai.abra.sdk.snapshot.abra.AbraWindow
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Simplified adapter for [AbraWindow] that only writes the window id.
 * Reading is not implemented.
 */
class AbraWindowSimplifiedAdapter: JsonAdapter<AbraWindow>() {

    @FromJson
    override fun fromJson(reader: JsonReader): AbraWindow? {
        TODO("Not yet implemented")
    }

    /**
     * Writes the window as an object holding only its `id`.
     */
    @ToJson
    override fun toJson(writer: JsonWriter, window: AbraWindow?) {
        // A null window is written as JSON null rather than as an empty object.
        if (window == null) {
            writer.nullValue(); return
        }

        // Only the id is written, as {"id": ...}; every other window field is left out of the
        // output.
        writer.apply {
            beginObject()

            name("id")
            value(window.id)

            endObject()
        }
    }
}
