/*
 * Holds a Gson-parsed wallet response: pay method lists grouped by transfer type, plus daily and
 * remaining account limits kept as strings. Gson fills the private-setter lists by reflection, and
 * outside code can only read them. The limits are read through getters that default to "0".
 * Equality, hashing and toString cover all seven fields.
 */
package com.binance.dev.wallet.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WalletPayMethod {
    @SerializedName("achs")
    @Expose
    var aches: List<PayMethod>? = null
        private set

	@SerializedName("creditCards")
	@Expose
	var creditCards: List<PayMethod>? = null
		private set

	/**
	 * Maps the JSON key "delete" and has no public accessor, yet it still counts in equals,
	 * hashCode and toString.
	 */
	@SerializedName("delete")
	@Expose
	private var cardInfo: List<PayMethod>? = null

	@SerializedName("internationalWires")
	@Expose
	var internationalWires: List<PayMethod>? = null
		private set

	@SerializedName("wires")
	@Expose
	var wires: List<PayMethod>? = null
		private set

	@SerializedName("accountLimitPerDay")
	@Expose
	private var accountLimitPerDay: String? = null

	@SerializedName("accountLimitAvailable")
	@Expose
	private var accountLimitAvailable: String? = null

	/**
	 * Both null and empty map to "0", so callers always get a non-empty string; for example ""
	 * gives "0" and "250" stays "250".
	 */
	fun getLimitAvailable(): String {
		val value = accountLimitAvailable
		return if (value.isNullOrEmpty()) {
			"0"
		} else value
	}

	fun getLimitPerDay(): String {
		val value = accountLimitPerDay
		return if (value.isNullOrEmpty()) {
			"0"
		} else value
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WalletPayMethod) return false
		return aches == other.aches
				&& creditCards == other.creditCards
				&& cardInfo == other.cardInfo
				&& internationalWires == other.internationalWires
				&& wires == other.wires
				&& accountLimitPerDay == other.accountLimitPerDay
				&& accountLimitAvailable == other.accountLimitAvailable
	}

	/**
	 * Uses the same fields in the same order as equals, so equal instances hash alike; Kotlin's
	 * nullable hashCode gives 0 for a null field.
	 */
	override fun hashCode(): Int {
		var result = aches.hashCode()
		result = 31 * result + creditCards.hashCode()
		result = 31 * result + cardInfo.hashCode()
		result = 31 * result + internationalWires.hashCode()
		result = 31 * result + wires.hashCode()
		result = 31 * result + accountLimitPerDay.hashCode()
		result = 31 * result + accountLimitAvailable.hashCode()
		return result
	}

	override fun toString(): String {
		return "WalletPayMethod(aches=$aches, creditCards=$creditCards, " +
				"cardInfo=$cardInfo, internationalWires=$internationalWires, " +
				"wires=$wires, accountLimitPerDay=$accountLimitPerDay, " +
				"accountLimitAvailable=$accountLimitAvailable)"
	}
}
