package elmemex.coolplanet.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each nullable Boolean goes into the Parcel as a presence int, then its value.
 */
data class ModulesDto(
    @SerializedName("sales")
    val sales: Boolean?,
    @SerializedName("checklist")
    val checklist: Boolean?
) : Parcelable {
    // 1. Describe the contents (Return 0 unless you use FileDescriptors)
    override fun describeContents(): Int {
        return 0
    }

    // 2. Write the object's data into a Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Handling the potential null value for 'sales'
        if (sales == null) {
            parcel.writeInt(0) // 0 indicates null
        } else {
            parcel.writeInt(1) // 1 indicates value exists
            // A null field takes one int and a set field takes two, so field sizes vary.
            parcel.writeInt(if (sales) 1 else 0)
        }

        // Handling the potential null value for 'checklist'
        if (checklist == null) {
            parcel.writeInt(0) // 0 indicates null
        } else {
            parcel.writeInt(1) // 1 indicates value exists
            parcel.writeInt(if (checklist) 1 else 0)
        }
    }

    // 3. The Static Creator (Required)
    class Creator : Parcelable.Creator<ModulesDto> {
        /**
         * Reads must match writeToParcel exactly, with sales before checklist and each flag before
         * its value. Any reordering shifts every later int.
         */
        override fun createFromParcel(parcel: Parcel): ModulesDto {
            // Read the values back in the exact same order they were written

            // Read 'sales'
            val sales = if (parcel.readInt() != 0) { // 0 indicates null
                parcel.readInt() != 0 // 1 indicates true, 0 indicates false
            } else {
                null
            }

            // Read 'checklist'
            val checklist = if (parcel.readInt() != 0) { // 0 indicates null
                parcel.readInt() != 0 // 1 indicates true, 0 indicates false
            } else {
                null
            }

            return ModulesDto(sales, checklist)
        }

        override fun newArray(size: Int): Array<ModulesDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModulesDto> = Creator()
    }
}
