/*
 * Builds the one shared Moshi instance that converts rules, rulesets, snapshot windows and
 * snapshot elements to and from JSON. Moshi tries the added adapters and factories in the order
 * they were registered, before its built-ins, so their position matters. The two polymorphic
 * factories take requests for the exact base types SemanticWindow and SemanticElement and use the
 * "kind" label to pick a concrete subtype. The element factories registered after them then wrap
 * that subtype's adapter.
 */
package ai.abra.sdk.moshi

import ai.abra.sdk.moshi.factories.AbraElementFactory
import ai.abra.sdk.moshi.factories.SemanticElementFactory
import ai.abra.sdk.snapshot.abra.AbraElement
import ai.abra.sdk.snapshot.abra.AbraWindow
import ai.abra.sdk.snapshot.abra.types.Sequence
import ai.abra.sdk.snapshot.base.SemanticElement
import ai.abra.sdk.snapshot.base.SemanticKind
import ai.abra.sdk.snapshot.base.SemanticWindow
import ai.abra.sdk.snapshot.google.GoogleElement
import ai.abra.sdk.snapshot.google.GoogleWindow

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Configures the third party tool [Moshi] with our required adapters and factories
 *
 * Adapters are used when the input JSON shape/format matches that of our Kotlin object 1:1.
 * Otherwise, factories must be used.
 */
@PublishedApi
internal object MoshiContainer {
    /**
     * This is built once, when the object is first accessed, and it caches the adapters it
     * creates.
     */
    val moshi: Moshi = Moshi
        .Builder()

        // Adapters
        .add(RulesAdapter())
        .add(RulesetAdapter())
        .add(Sequence::class.java, SemanticSequenceAdapter())

        // Factories
        .add(
            PolymorphicJsonAdapterFactory
                .of(SemanticWindow::class.java, SemanticKind.KEY)
                .withSubtype(AbraWindow::class.java, SemanticKind.ABRA)
                .withSubtype(GoogleWindow::class.java, SemanticKind.GOOGLE)
        )
        .add(
            PolymorphicJsonAdapterFactory
                .of(SemanticElement::class.java, SemanticKind.KEY)
                .withSubtype(AbraElement::class.java, SemanticKind.ABRA)
                .withSubtype(GoogleElement::class.java, SemanticKind.GOOGLE)
        )
        .add(SemanticElementFactory())
        .add(AbraElementFactory())
        .add(BundleAdapter())
        .add(RangeInfoCompatAdapter())
        .add(AbraWindowSimplifiedAdapter())
        .build()

}
