package ai.abra.sdk.snapshot.base

/**
 * Discriminator tag carried by serialized snapshot nodes.
 *
 * Stored as a constants object (not an enum) so the wire format stays a
 * plain string keyed `"kind"`.
 */
object SemanticKind {
    /**
     * JSON field name that holds the discriminator; ABRA and GOOGLE are its values.
     */
    const val KEY: String = "kind"
    const val ABRA: String = "abra"
    const val GOOGLE: String = "google"
}
