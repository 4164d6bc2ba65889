/*
 * Enumerates the UI frameworks a rule targets, each with a display title.
 */
package ai.abra.sdk.rule

/**
 * The UI framework a rule targets: either COMPOSE or XML.
 */
enum class Framework(val title: String) {
    COMPOSE("Compose"),
    XML("XML");

    /**
     * Returns the constant name, not the title.
     */
    val id: String get() = this.name
}
