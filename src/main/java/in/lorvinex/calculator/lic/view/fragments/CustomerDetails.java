/*
 * A plain mutable holder for one policy-holder record: an int id and thirteen strings, each with a
 * getter and setter, and no checks or conversion. Its fields line up one to one with the
 * policy_holder columns that DatabaseHandler creates, from pid through pexpiresAt, and they keep
 * the same text form.
 */
package in.lorvinex.calculator.lic.view.fragments;

public class CustomerDetails {

	/**
	 * Defaults to 0 until setCustId is called.
	 */
	private int custId;
	/**
	 * Ages, terms and amounts are held as strings, so any arithmetic needs parsing by the caller;
	 * all of them are null until set.
	 */
	private String planNo, planName, custName, custMail, custMobNo, custAge, term, ppt, sa, dab, bonus, date, expdate;

	public int getCustId() {
		return custId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public String getPlanNo() {
		return planNo;
	}

	public void setPlanNo(String planNo) {
		this.planNo = planNo;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustMail() {
		return custMail;
	}

	public void setCustMail(String custMail) {
		this.custMail = custMail;
	}

	public String getCustMobNo() {
		return custMobNo;
	}

	public void setCustMobNo(String custMobNo) {
		this.custMobNo = custMobNo;
	}

	public String getCustAge() {
		return custAge;
	}

	public void setCustAge(String custAge) {
		this.custAge = custAge;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getPpt() {
		return ppt;
	}

	public void setPpt(String ppt) {
		this.ppt = ppt;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		this.sa = sa;
	}

	public String getDab() {
		return dab;
	}

	public void setDab(String dab) {
		this.dab = dab;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getExpdate() {
		return expdate;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}
}
