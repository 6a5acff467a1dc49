/*
 * Holds a plan's number and name plus a selected flag that can be set or toggled, and can be
 * passed through a Parcel. Only the number and name are parcelled, so a copy rebuilt from a Parcel
 * always starts unselected.
 */
package in.lorvinex.calculator.lic.view;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanClass implements Parcelable {

    boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PlanClass(String str_PlanNo, String str_planName, boolean bool_SelectedPlan) {
        this.planNo = str_PlanNo;
        this.planName = str_planName;
        this.selected = bool_SelectedPlan;
    }

    String planNo, planName;

    public String getPlanNo() {
        return planNo;
    }

    public String getPlanName() {
        return planName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected() {
        this.selected = !selected;
    }


    public PlanClass(Parcel in) {

        // Reads in the same order that writeToParcel writes, planNo then planName; changing one
        // order without the other swaps the two fields.
        this.planNo = in.readString();
        this.planName = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planNo);
        dest.writeString(planName);
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to create arrays of them.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public PlanClass createFromParcel(Parcel in) {
            return new PlanClass(in);
        }

        public PlanClass[] newArray(int size) {
            return new PlanClass[size];
        }
    };
}
