package app.dashboard.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable swipe page entry. Writing and reading must use the same field order.
 */
data class DashboardSwipePageItem(
        var swipeId: Long,
        var entityId: Long,
        var title: String,
        var count: Int
) : android.os.Parcelable {

    /**
     * Describes the kinds of special objects contained in this Parcelable.
     * @return always 0, as there are none.
     */
    override fun describeContents(): Int {
        // There are no file descriptors or other special objects to declare.
        return 0
    }

    /**
     * Used by the writeParcelable method of Parcel instances
     * to dissect all data with data types supported by Parcel instances
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The order long, long, string, int must match createFromParcel exactly, or fields are
        // read shifted.
        parcel.writeLong(swipeId)
        parcel.writeLong(entityId)
        parcel.writeString(title)
        parcel.writeInt(count)
    }

    /**
     * Defines a Creator type, responsible in creating instances
     * of the Parcelable type. Enables reading of Parcel instances into a
     * requested Parcelable types, decorated with corresponding method call
     * as defined in pop operation of Parcel instance linked to the
     * Parcelable entity
     */
    class DashboardSwipePageItemCreator : Parcelable.Creator<DashboardSwipePageItem> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * Parcelable.writeToParcel().
         * @param in The Parcel to read the object's data from.
         * @return a DashboardSwipePageItem instance
         */
        override fun createFromParcel(`in`: Parcel): DashboardSwipePageItem {
            // Reads in write order. Title is written from a non-null String, so the !! holds for
            // parcels written by writeToParcel.
            return DashboardSwipePageItem(`in`.readLong(),
                    `in`.readLong(), `in`.readString()!!, `in`.readInt());
        }

        /**
         * Create a new array of the DashboardSwipePageItem class.
         * @param size Size to be instantiated.
         * @return an array of DashboardSwipePageItem, must not be null.
         */
        override fun newArray(size: Int): Array<DashboardSwipePageItem?> {
            // Slots start null and are filled by the caller.
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * A Parcelable creator instance decorated  with a custom class
         * that describes how to pack and unpack the Parcelable entity.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DashboardSwipePageItem> = DashboardSwipePageItemCreator()
    }
}
