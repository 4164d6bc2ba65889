/*
 * Declares a read-only list of string ids for implementers to expose.
 */
package ai.abra.sdk.snapshot.base

interface RuleSnapshotHolder {
    val ids: List<String>
}
