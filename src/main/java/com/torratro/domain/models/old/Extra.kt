/*
 * Carries a named key, its optional evaluated form and a type as a Parcelable value.
 */
package com.torratro.domain.models.old

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Extra(
    val name: String,
    val key: String,
    val evaluatedKey: String?,
    val type: String
) : Parcelable
