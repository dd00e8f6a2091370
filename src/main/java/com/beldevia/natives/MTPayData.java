package com.beldevia.natives;

/**
 * One row of the pay table in the asset metoodata.dat. The price is in fen. The order id is set
 * for each request.
 */
public class MTPayData {

    private int pay_id;
    private String good_id;
    private String good_name;
    private int price;
    private double virtual_currency;
    private String pay_type;
    private String pay_order_id;

    public int getPay_id() {
        return pay_id;
    }

    public String getGood_id() {
        return good_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public int getPrice() {
        return price;
    }

    public double getVirtual_currency() {
        return virtual_currency;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }

    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }

    @Override
    public String toString() {
        return "MTPayData{pay_id=" + pay_id + ", good_id=" + good_id + ", good_name=" + good_name + ", price=" + price
                + ", virtual_currency=" + virtual_currency + ", pay_type=" + pay_type + ", pay_order_id=" + pay_order_id + "}";
    }
}
