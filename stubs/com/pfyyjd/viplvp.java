// Stands in for the game's ad switch (com.pfyyjd.viplvp, part of the game): 0 turns every ad off. It reads
// like a no-ads purchase, so it answers unpaid (ads on) unless the app's settings ("ad_strategy", "ads") say 0.
package com.pfyyjd;

import com.nhtthn.hywxhg;

public class viplvp {
    public static int weVPLuIjDGl() {
        return hywxhg.settings().getInt("ads", 1);
    }
}
