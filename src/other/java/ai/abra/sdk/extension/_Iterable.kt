/*
 * Float version of sumOf; empty input returns 0.0F.
 */
package ai.abra.sdk.extension

import kotlin.OverloadResolutionByLambdaReturnType

/**
 * This annotation lets a lambda returning Float select this overload.
 */
@OverloadResolutionByLambdaReturnType
public inline fun <T> Iterable<T>.sumOf(selector: (T) -> Float): Float {
    var sum: Float = 0.0F
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
