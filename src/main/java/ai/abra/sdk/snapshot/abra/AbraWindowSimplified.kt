package ai.abra.sdk.snapshot.abra

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Moshi JSON qualifier annotation.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AbraWindowSimplified
