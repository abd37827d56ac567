// Stands in for FragNav's FragNavSwitchController: how a navigation strategy asks the app to switch tabs.
package com.ncapdevi.fragnav;

import androidx.annotation.Nullable;

public interface FragNavSwitchController {
    void switchTab(int index, @Nullable FragNavTransactionOptions transactionOptions);
}
