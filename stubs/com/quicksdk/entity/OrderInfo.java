/* Stand-in for QuickSDK (see README). */
package com.quicksdk.entity;

import java.util.LinkedHashMap;

/** An order as the game places it; printed as the fields that were set. */
public class OrderInfo {
    private final LinkedHashMap<String, Object> fields = new LinkedHashMap<>();

    public void setCpOrderID(String cpOrderID) { fields.put("cpOrderID", cpOrderID); }
    public void setGoodsName(String goodsName) { fields.put("goodsName", goodsName); }
    public void setGoodsID(String goodsID) { fields.put("goodsID", goodsID); }
    public void setCount(int count) { fields.put("count", count); }
    public void setAmount(int amount) { fields.put("amount", amount); }
    public String getCpOrderID() { return (String) fields.get("cpOrderID"); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
