package com.binance.dev.kyc.api

/**
 * Base of the KYC state objects (UsKycApproved, UsKycInReview, UsKycNotStarted). Those are Java
 * classes, which cannot extend a Kotlin sealed class, so the base is abstract; the marker argument
 * (always null) keeps the constructor apart from any public one.
 */
abstract class UsKycState protected constructor(@Suppress("UNUSED_PARAMETER") marker: SyntheticConstructorMarker?)
