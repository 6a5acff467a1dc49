// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
package in.verse.mpayment.request;

import in.verse.mpayment.enums.Currency;

public class Item {
    public Item(ItemDetail itemDetail, Currency currency) {
    }
}
