package time.duration

import eh0.d_2
import eh0.f_2
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime

/**
 * Converts this packed duration value to a [java.time.Duration].
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
public inline fun Long.toJavaDuration(): java.time.Duration =
    java.time.Duration.ofSeconds(d_2.L(this), d_2.P(this))

/**
 * Converts this [java.time.Duration] value to the packed duration value.
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
public inline fun java.time.Duration.toKotlinDuration(): Long =
    d_2.d0(f_2.n0(seconds, DurationUnit.SECONDS), f_2.m0(nano, DurationUnit.NANOSECONDS))
