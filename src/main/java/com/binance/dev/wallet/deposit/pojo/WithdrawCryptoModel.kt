/*
 * Carries the fields of a crypto withdrawal as strings between Android components as a Parcelable.
 * writeToParcel writes the six fields in constructor order, and CryptoParcelCreator reads them
 * back in that same order, so the two sequences must always change together. Any field left out of
 * the constructor defaults to an empty string.
 */
package com.binance.dev.wallet.deposit.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker

@ApiModelMarker
class WithdrawCryptoModel(
  var assetCode: String = "",
  var amount: String = "",
  var address: String = "",
  var addressName: String = "",
  var isSameAddress: String = "",
  var tag: String = ""
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(assetCode)
    dest.writeString(amount)
    dest.writeString(address)
    dest.writeString(addressName)
    dest.writeString(isSameAddress)
    dest.writeString(tag)
  }


  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WithdrawCryptoModel> = CryptoParcelCreator()
  }

  class CryptoParcelCreator : Parcelable.Creator<WithdrawCryptoModel> {
    /**
     * Reads by position, so the Nth readString fills the Nth constructor parameter. A null string
     * in the parcel fails at the !! check.
     */
    override fun createFromParcel(source: Parcel) =
      WithdrawCryptoModel(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
      )

    override fun newArray(size: Int): Array<WithdrawCryptoModel?> =
      arrayOfNulls(size)
  }
}
