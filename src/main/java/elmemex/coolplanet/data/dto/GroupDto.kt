/*
 * Holds a group's id, name and permission list, and implements Parcelable by hand. writeToParcel
 * writes the int, the string and then the list, Creator reads them back in that same order, and
 * CREATOR exposes Creator to Android.
 */
package elmemex.coolplanet.data.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GroupDto(
    @SerializedName("groupId")
    val groupId: Int,

    @SerializedName("groupName")
    val groupName: String,

    @SerializedName("permissions")
    val permissions: List<String>
): Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupId)
        parcel.writeString(groupName)
        parcel.writeStringList(permissions)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GroupDto> {
        override fun createFromParcel(parcel: Parcel): GroupDto {
            // These reads must follow writeToParcel's order. The !! holds because the values came
            // from non-null properties.
            return GroupDto(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<GroupDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupDto> = Creator()
    }
}
