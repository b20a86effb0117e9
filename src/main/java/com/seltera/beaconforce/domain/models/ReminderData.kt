/*
 * Holds a reminder's id, name, time of day and list of days. Gson names its fields, and a
 * hand-written Parcelable implementation carries it between Android components. equals, hashCode
 * and toString are overridden because a data class's generated versions compare the days array by
 * reference.
 */
package com.seltera.beaconforce.domain.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Arrays

data class ReminderData(@SerializedName("id") var id: Int = 0,
                        @SerializedName("name") var name: String? = null,
                        @SerializedName("hour") var hour: Int = 0,
                        @SerializedName("minute") var minute: Int = 0,
                        @SerializedName("days") var days: Array<String>? = null): Parcelable {

    //region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the fields in this same order, so the two must change together.
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeStringArray(days)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<ReminderData> {
        override fun createFromParcel(source: Parcel): ReminderData {
            val data = ReminderData()
            data.id = source.readInt()
            data.name = source.readString()
            data.hour = source.readInt()
            data.minute = source.readInt()
            // A null array written by writeStringArray comes back as null.
            data.days = source.createStringArray()
            return data
        }

        override fun newArray(size: Int): Array<ReminderData?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

    //region Overriden methods
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReminderData

        if (id != other.id) return false
        if (name != other.name) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        // Two null arrays are equal, but a null array and an empty one are not.
        if (days != null) {
            if (other.days == null) return false
            if (!days.contentEquals(other.days)) return false
        } else if (other.days != null) return false

        return true
    }

    override fun hashCode(): Int {
        // The same fields are combined with contentHashCode, so equal instances hash alike.
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + hour
        result = 31 * result + minute
        result = 31 * result + (days?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReminderData(id=" + id + ", name=" + name + ", hour=" + hour + ", minute=" + minute + ", days=" + Arrays.toString(days) + ")"
    }
    //endregion
}
