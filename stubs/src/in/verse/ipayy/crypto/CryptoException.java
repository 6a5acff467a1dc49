// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
package in.verse.ipayy.crypto;

public class CryptoException extends Exception {
}
