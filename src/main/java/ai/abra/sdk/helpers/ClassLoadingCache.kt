/*
 * Resolves class names through one class loader, remembering each result including failures, and
 * uses those classes to test subtype relations by name.
 */
package ai.abra.sdk.helpers

object ClassLoadingCache {
    private val cachedClasses = HashMap<String, Class<*>?>()

    fun loadOrGetCachedClass(className: String): Class<*>? {
        if (className.isEmpty()) {
            return null
        }
        // containsKey is needed because failed lookups are stored as null, so repeat misses skip
        // the class loader.
        if (cachedClasses.containsKey(className)) {
            return cachedClasses[className]
        }

        val loadedClass = try {
            javaClass.classLoader?.loadClass(className)
        } catch (e: ClassNotFoundException) {
            null
        }
        cachedClasses[className] = loadedClass

        return loadedClass
    }

    fun checkInstanceOf(targetClassName: String?, referenceClassName: String?): Boolean {
        if (targetClassName == null || referenceClassName == null) return false
        // Equal names match without loading, so this holds even for classes that cannot be loaded.
        if (targetClassName == referenceClassName) return true

        val referenceClass = loadOrGetCachedClass(referenceClassName)
        val targetClass = loadOrGetCachedClass(targetClassName)
        if (referenceClass == null || targetClass == null) return false

        return referenceClass.isAssignableFrom(targetClass)
    }
}
