/*
 * Carries one member's six strings through a Parcel. writeToParcel writes them as one string array
 * in constructor order, and CREATOR reads that array back and passes its elements by index. The
 * order in both places must therefore match.
 */
package in.lorvinex.calculator.lic.view.fragments;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberObject implements Parcelable {

	String name, age, gender, hcb, yearPremium, halfPremium;

	public MemberObject(String name, String age, String gender, String hcb, String yearPremium, String halfPremium) {
		this.name = name;
		this.age = age;
		this.gender = gender;
		this.hcb = hcb;
		this.yearPremium = yearPremium;
		this.halfPremium = halfPremium;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] {name, age, gender, hcb, yearPremium, halfPremium});
	}

	public static final Parcelable.Creator<MemberObject> CREATOR = new Parcelable.Creator<MemberObject>() {
		public MemberObject createFromParcel(Parcel in) {
			String[] s = in.createStringArray();
			// Expects the six-element array written above; a shorter one throws
			// ArrayIndexOutOfBoundsException.
			return new MemberObject(s[0], s[1], s[2], s[3], s[4], s[5]);
		}

		public MemberObject[] newArray(int size) {
			return new MemberObject[size];
		}
	};
}
