/*
 * Carries an AATKit reward as Google's RewardItem, with the name as type and an integer amount.
 */
package com.taltator.addapptr.internal.googleadapter

import com.google.android.gms.ads.rewarded.RewardItem

class AddapptrRewardItem(val name: String = "", value: String = "") : RewardItem {
    /**
     * "10" gives 10; "1.5" or "abc" gives 0.
     */
    private val value: Int = value.toIntOrNull() ?: 0

    override fun getType(): String = name

    override fun getAmount(): Int = value
}
