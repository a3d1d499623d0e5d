/*
 * Stand-in for Umeng's game analytics agent (not served): keeps the init context and the pay
 * records it is given.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    public static Context context;
    // each pay as {money, coins-or-item, amount, price, source}
    public static final List<Object[]> pays = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static synchronized void pay(double money, double coins, int source) {
        pays.add(new Object[]{money, coins, source});
    }

    public static synchronized void pay(double money, String item, int amount, double price, int source) {
        pays.add(new Object[]{money, item, amount, price, source});
    }
}
