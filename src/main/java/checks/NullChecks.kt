@file:JvmName("NullChecks")

package checks

import kotlin.jvm.internal.Intrinsics

fun checkNotNullParameter(value: Any?, name: String) = Intrinsics.checkNotNullParameter(value, name)

fun checkNotNullExpressionValue(value: Any?, expression: String) = Intrinsics.checkNotNullExpressionValue(value, expression)

fun throwUninitializedPropertyAccessException(name: String) = Intrinsics.throwUninitializedPropertyAccessException(name)
