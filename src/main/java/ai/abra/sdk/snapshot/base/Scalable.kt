package ai.abra.sdk.snapshot.base

interface Scalable<T> {
    fun width(): Int
    fun height(): Int
    fun scale(factor: Double): T

    // Halves the factor until the scaled size fits within the given bounds.
    fun scale(maxWidth: Int, maxHeight: Int): T {
        val width = width()
        val height = height()
        var factor = 1.0
        // A 1000x500 size with 300x300 bounds stops at factor 0.25 (250x125). A zero size never
        // enters the loop, so the factor stays 1.0.
        while(width * factor > maxWidth || height * factor > maxHeight) {
            factor /= 2
        }
        return scale(factor)
    }
}
