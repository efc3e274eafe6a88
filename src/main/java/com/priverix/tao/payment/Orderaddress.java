/*
 * Carries one delivery address between activities as a Parcelable, written as one string array of
 * its seven fields and read back by position.
 */
package com.priverix.tao.payment;

import android.os.Parcel;
import android.os.Parcelable;

/** One delivery address of the user, its fields in the order the address list sends them. */
public class Orderaddress implements Parcelable {
	String contactId;
	String contactName;
	String cityId;
	String areaName;
	String areaId;
	String address;
	String phoneNum;

	public Orderaddress(String contactId, String contactName, String cityId, String areaName, String areaId,
			String address, String phoneNum) {
		this.contactId = contactId;
		this.contactName = contactName;
		this.cityId = cityId;
		this.areaName = areaName;
		this.areaId = areaId;
		this.address = address;
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return contactName;
	}

	public String getArea() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phoneNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here must match the indexes in createFromParcel, so adding a field means
		// changing both.
		out.writeStringArray(new String[] { contactId, contactName, cityId, areaName, areaId, address, phoneNum });
	}

	public static final Parcelable.Creator<Orderaddress> CREATOR = new Parcelable.Creator<Orderaddress>() {
		@Override
		public Orderaddress createFromParcel(Parcel in) {
			String[] f = in.createStringArray();
			// f[0] is contactId through f[6] phoneNum, the same order as the constructor's
			// parameters.
			return new Orderaddress(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
		}

		@Override
		public Orderaddress[] newArray(int size) {
			return new Orderaddress[size];
		}
	};
}
