/*
 * Audits by running each rule's test and flattening all returned results into one list.
 */
package ai.abra.sdk

import ai.abra.sdk.rule.Result
import ai.abra.sdk.rule.Rule
import ai.abra.sdk.snapshot.base.SnapshotsHolder

abstract class AbraBase {

    internal abstract val snapshotHolder: SnapshotsHolder

    open fun audit(rules: List<Rule>): List<Result> =
        rules.flatMap { it.test() }
}
