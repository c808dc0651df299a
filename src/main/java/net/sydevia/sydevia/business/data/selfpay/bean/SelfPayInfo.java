package net.sydevia.sydevia.business.data.selfpay.bean;

import java.util.List;

/**
 * A payment the user owes and pays on their own (/pay-money): amount, car and the items it is for.
 */
public class SelfPayInfo {
    private int id;
    private String car_plate;
    private String money;
    private String refund_money;
    private long create_time;
    private List<String> items;

    public int getId() {
        return id;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getMoney() {
        return money;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public long getCreate_time() {
        return create_time;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * The items joined with "、", "" without items.
     */
    public String getItemsString() {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
