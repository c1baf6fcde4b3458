/*
 * Stand-in for the host's AppLog order keeper: orders awaiting a purchase report, kept in
 * SharedPreferences. Checking an order asks the billing side whether it was paid; with no network
 * the check throws. It answers unpaid unless a test's own call to setPaid marked the order paid.
 * Not the real host.
 */
package com.elvovia.rh.sdk.n.tt;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ElvoViaTTPayManage {

    public interface OnPayResultListener {
        void PayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean);

        void PayResultByFailed(ElvoViaPayParamsBean elvoViaPayParamsBean);

        void PayResultByexception(ElvoViaPayParamsBean elvoViaPayParamsBean);
    }

    private static final ElvoViaTTPayManage INSTANCE = new ElvoViaTTPayManage();
    private static final String PREFS = "elvovia_tt_orders";
    private static final String KEY = "orders";

    private final Set<String> paidOrderIds = new HashSet<>();
    private OnPayResultListener listener;

    public static ElvoViaTTPayManage getInstance() {
        return INSTANCE;
    }

    public void setOnPayResultListener(OnPayResultListener listener) {
        this.listener = listener;
    }

    /** Marks an order as paid on the billing side; only a test calls this. */
    public void setPaid(String orderId) {
        paidOrderIds.add(orderId);
    }

    public void addOrder(Context context, ElvoViaPayParamsBean order) {
        List<ElvoViaPayParamsBean> orders = getOrderList(context);
        orders.add(order);
        save(context, orders);
    }

    public void removeOrder(Context context, ElvoViaPayParamsBean order) {
        List<ElvoViaPayParamsBean> orders = getOrderList(context);
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getOrderID().equals(order.getOrderID())) {
                orders.remove(i);
            }
        }
        save(context, orders);
    }

    public List<ElvoViaPayParamsBean> getOrderList(Context context) {
        List<ElvoViaPayParamsBean> orders = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ElvoViaPayParamsBean order = new ElvoViaPayParamsBean();
                order.setOrderID(o.optString("orderID"));
                order.setPrice(o.optString("price"));
                order.setProductName(o.optString("productName"));
                orders.add(order);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return orders;
    }

    /** Checks every pending order and hands each result to the listener. */
    public void goCheckOrder(Context context) {
        for (ElvoViaPayParamsBean order : getOrderList(context)) {
            boolean paid;
            try {
                paid = check(context, order);
            } catch (IOException e) {
                listener.PayResultByexception(order);
                continue;
            }
            if (paid) {
                listener.PayResultBySuc(order);
            } else {
                listener.PayResultByFailed(order);
            }
        }
    }

    private boolean check(Context context, ElvoViaPayParamsBean order) throws IOException {
        if (!ElvoViaVCTools.isNetworkAvailable(context)) {
            throw new IOException("no network to check order " + order.getOrderID());
        }
        return paidOrderIds.contains(order.getOrderID());
    }

    private void save(Context context, List<ElvoViaPayParamsBean> orders) {
        JSONArray array = new JSONArray();
        try {
            for (ElvoViaPayParamsBean order : orders) {
                array.put(new JSONObject().put("orderID", order.getOrderID()).put("price", order.getPrice())
                        .put("productName", order.getProductName()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString(KEY, array.toString()).commit();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
