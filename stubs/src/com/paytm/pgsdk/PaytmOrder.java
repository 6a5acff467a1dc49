// Billing stand-in for the Paytm PG SDK, written from this app's calls (MasterFragment): it answers unpaid.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    public PaytmOrder(Map<String, String> params) {
    }
}
