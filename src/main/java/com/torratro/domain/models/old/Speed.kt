/*
 * A closed set of playback rates, each pairing a display label with the float multiplier it
 * applies.
 */
package com.torratro.domain.models.old

sealed class Speed(val name: String, val speed: Float) {

    data object TwoFive : Speed("0.25x", 0.25f)
    data object FiveZero : Speed("0.50x", 0.5f)
    data object SevenFive : Speed("0.75x", 0.75f)
    /**
     * The 1.0 rate is labelled "Normal" instead of following the "1.00x" pattern.
     */
    data object One : Speed("Normal", 1.0f)
    data object OneTwoFive : Speed("1.25x", 1.25f)
    data object OneFiveZero : Speed("1.50x", 1.5f)
    data object OneSevenFive : Speed("1.75x", 1.75f)
    data object Two : Speed("2x", 2.0f)

    companion object {
        /**
         * The rates are listed from slowest to fastest, so stepping the index moves through them
         * in order.
         */
        val speeds = listOf(
            TwoFive,
            FiveZero,
            SevenFive,
            One,
            OneTwoFive,
            OneFiveZero,
            OneSevenFive,
            Two,
        )
    }
}
