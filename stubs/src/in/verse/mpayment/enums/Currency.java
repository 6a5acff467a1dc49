// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
package in.verse.mpayment.enums;

public enum Currency {
    INR
}
