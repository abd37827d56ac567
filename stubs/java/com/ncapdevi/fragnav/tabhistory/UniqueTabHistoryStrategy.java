// Stands in for FragNav's UniqueTabHistoryStrategy: back at a tab's root returns to the tab shown before it.
package com.ncapdevi.fragnav.tabhistory;

import com.ncapdevi.fragnav.FragNavSwitchController;

import java.util.ArrayList;
import java.util.List;

public class UniqueTabHistoryStrategy extends NavigationStrategy {
    private final FragNavSwitchController switchController;
    // Each tab once, the most recently shown last.
    private final List<Integer> history = new ArrayList<>();

    public UniqueTabHistoryStrategy(FragNavSwitchController switchController) {
        this.switchController = switchController;
    }

    @Override
    public void onTabSwitched(int index) {
        history.remove(Integer.valueOf(index));
        history.add(index);
    }

    @Override
    public boolean canGoBack() {
        return history.size() > 1;
    }

    @Override
    public void goBack() {
        history.remove(history.size() - 1);
        // The app switches the tab itself (MainActivity selects the bottom bar item, whose
        // listener calls switchTab), so its own view stays in step.
        switchController.switchTab(history.get(history.size() - 1), null);
    }
}
