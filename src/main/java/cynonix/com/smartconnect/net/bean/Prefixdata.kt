/*
 * Device-type entry keyed by prefix, passed between Android components as a Parcelable; its fields
 * are written and read back in one fixed order.
 */
package cynonix.com.smartconnect.net.bean

import android.os.Parcel
import android.os.Parcelable

data class Prefixdata(
    val deviceType: Int,
    val prefix: String,
    val name: String,
    val isBlue: Int,
    val previewImg: String,
    val networkImg: String,
    val authData: String?
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel; authData may be written as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deviceType)
        parcel.writeString(prefix)
        parcel.writeString(name)
        parcel.writeInt(isBlue)
        parcel.writeString(previewImg)
        parcel.writeString(networkImg)
        parcel.writeString(authData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Prefixdata> {
        /**
         * Only authData may come back null; the other strings are asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel): Prefixdata = Prefixdata(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Prefixdata?> = arrayOfNulls(size)
    }


}
