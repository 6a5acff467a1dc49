// Billing stand-in for the iPayy mPayment SDK, written from this app's calls (MasterFragment): it answers unpaid.
package in.verse.mpayment.request;

import in.verse.mpayment.enums.DiscountType;

import java.math.BigDecimal;

public class ItemDetail {
    public ItemDetail(String id, String name, BigDecimal price, BigDecimal discount, DiscountType discountType) {
    }
}
