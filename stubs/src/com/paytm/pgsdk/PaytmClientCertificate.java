// Billing stand-in for the Paytm PG SDK, written from this app's calls (MasterFragment): it answers unpaid.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
