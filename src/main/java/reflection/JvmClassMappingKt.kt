package reflection

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Returns the Java class of this [KClass], with primitive types replaced by their wrapper classes.
 */
public fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // Throws ClassCastException when this KClass is not class-based.
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) {
        @Suppress("UNCHECKED_CAST")
        return jClass as Class<T>
    }
    // Primitive classes are matched by name, so "int" maps to Integer and "void" to Void. Any
    // other name returns jClass unchanged.
    @Suppress("UNCHECKED_CAST")
    return when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> Integer::class.java
        "long" -> java.lang.Long::class.java
        "float" -> java.lang.Float::class.java
        "double" -> java.lang.Double::class.java
        "char" -> Character::class.java
        "void" -> Void::class.java
        else -> jClass
    } as Class<T>
}
