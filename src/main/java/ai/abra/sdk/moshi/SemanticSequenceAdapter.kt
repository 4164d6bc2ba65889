/*
 * Converts a Sequence to and from a bare JSON string: it builds a Sequence from the text read and
 * writes back its toString(), writing JSON null for null.
 */
package ai.abra.sdk.moshi

import ai.abra.sdk.snapshot.abra.types.Sequence
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class SemanticSequenceAdapter : JsonAdapter<Sequence>() {

    /**
     * nextString also accepts a JSON number and returns it in string form; any other token makes
     * nextString throw.
     */
    override fun fromJson(reader: JsonReader): Sequence {
        return Sequence(
            reader.nextString() ?: throw JsonDataException("Unexpected sequence for SemanticSequence")
        )
    }

    override fun toJson(writer: JsonWriter, sequence: Sequence?) {
        if (sequence == null) {
            writer.nullValue()
            return
        }
        writer.value(sequence.toString())
    }
}
