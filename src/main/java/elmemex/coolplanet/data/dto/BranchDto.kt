/*
 * Holds one branch as Gson reads it from JSON and as Android passes it between components through
 * Parcelable. Each field takes the JSON key in its annotation, and users, having none, takes its
 * own field name.
 */
package elmemex.coolplanet.data.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties, so ModulesDto, UserDto and
 * SubLocationDto must themselves be types it can write. Gson fills fields by reflection, so
 * branchName can still end up null when its key is missing.
 */
@Parcelize
data class BranchDto(
    @SerializedName("branchId") val branchId: Int?,
    @SerializedName("branchName") val branchName: String,
    @SerializedName("district") val district: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("contactNumber") val contactNumber: String?,
    @SerializedName("outletType") val outletType: String?,
    @SerializedName("outletCategory") val outletCategory: String?,
    @SerializedName("franchiseCategory") val franchiseCategory: String?,
    @SerializedName("franchiseeName") val franchiseeName: String?,
    @SerializedName("franchiseeContactNo") val franchiseeContactNo: String?,
    @SerializedName("franchiseeContactPerson") val franchiseeContactPerson: String?,
    @SerializedName("franchiseeContactEmail") val franchiseeContactEmail: String?,
    @SerializedName("profileImage") val profileImage: String?,
    @SerializedName("layerIds") val layerIds: List<Int>?,
    @SerializedName("openTime") val openTime: String?,
    @SerializedName("closeTime") val closeTime: String?,
    @SerializedName("modules") val modules: ModulesDto?,
    val users: List<UserDto>?,
    @SerializedName("subLocations") val subLocations: List<SubLocationDto>?
) : Parcelable
