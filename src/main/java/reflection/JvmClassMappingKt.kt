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
        "boolean" -> Boolean::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Integer::class.java
        "long" -> Long::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "char" -> Character::class.java
        "void" -> Void::class.java
        else -> jClass
    } as Class<T>
}
