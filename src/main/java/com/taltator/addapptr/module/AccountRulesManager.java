package com.taltator.addapptr.module;

import com.taltator.addapptr.AdNetwork;

import java.util.Map;

public final class AccountRulesManager {
    private static Map<AdNetwork, String> parentAccounts;
    private static Map<AdNetwork, String> childAccounts;

    public static void update(Map<AdNetwork, String> parentAccounts, Map<AdNetwork, String> childAccounts) {
        AccountRulesManager.parentAccounts = parentAccounts;
        AccountRulesManager.childAccounts = childAccounts;
    }

    public static String getChildAccountId(AdNetwork adNetwork, String configuredAccountId) {
        if (parentAccounts == null || childAccounts == null) {
            return null;
        }

        String actualParentAccountId = parentAccounts.get(adNetwork);
        if (actualParentAccountId == null || !actualParentAccountId.equals(configuredAccountId)) {
            return null;
        }

        return childAccounts.get(adNetwork);
    }
}
