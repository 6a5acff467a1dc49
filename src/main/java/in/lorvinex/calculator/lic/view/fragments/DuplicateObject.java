/*
 * Holds ten process-wide static customer and policy strings, which resetDuplicateObject sets back
 * to null together.
 */
package in.lorvinex.calculator.lic.view.fragments;

public class DuplicateObject {


	public static String Name, Mail, MobNo, DOB, Age,Term,PPT,SumAssured,DAB,Bonus;

	static void resetDuplicateObject(){
		Name=null;
		Mail=null;
		MobNo=null;
		DOB=null;
		Age=null;
		Term=null;
		PPT=null;
		SumAssured=null;
		DAB=null;
		Bonus=null;
	}
}
