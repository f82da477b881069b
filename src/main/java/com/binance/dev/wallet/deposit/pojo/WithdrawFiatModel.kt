/*
 * Carries the fields of a fiat withdrawal as strings between Android components as a Parcelable.
 * All five fields must be given, because none has a default. writeToParcel and FiatParcelCreator
 * rely on the same field order: amount, asset, rail, addressId, mode.
 */
package com.binance.dev.wallet.deposit.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker

@ApiModelMarker
class WithdrawFiatModel(
  var amount: String,
  var asset: String,
  var rail: String,
  var addressId: String,
  var mode: String
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(amount)
    dest.writeString(asset)
    dest.writeString(rail)
    dest.writeString(addressId)
    dest.writeString(mode)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WithdrawFiatModel> = FiatParcelCreator()
  }

  class FiatParcelCreator : Parcelable.Creator<WithdrawFiatModel> {
    /**
     * Reading is positional, so reordering writeToParcel without changing this would swap fields.
     * A null string fails the !! check.
     */
    override fun createFromParcel(source: Parcel) =
      WithdrawFiatModel(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
      )

    override fun newArray(size: Int): Array<WithdrawFiatModel?> = arrayOfNulls(size)
  }
}
