/*
 * Sub-location id and name, made Parcelable by hand so it can be passed between Android
 * components.
 */
package elmemex.coolplanet.data.dto

import android.os.Parcel
import android.os.Parcelable

data class SubLocationDto(
    val subLocationId: Int,
    val name: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, int then string, must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(subLocationId)
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<SubLocationDto> {
        override fun createFromParcel(parcel: Parcel): SubLocationDto {
            // The !! holds because writeToParcel always writes name as a non-null String.
            return SubLocationDto(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SubLocationDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubLocationDto> = Creator()
    }
}
