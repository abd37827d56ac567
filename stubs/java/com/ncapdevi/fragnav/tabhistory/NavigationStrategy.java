// Stands in for FragNav's navigation strategies: what popping at a tab's root does.
package com.ncapdevi.fragnav.tabhistory;

public abstract class NavigationStrategy {
    /** Told of every tab the controller shows. */
    public void onTabSwitched(int index) {
    }

    /** Whether popping at the root of the current tab goes back to another tab. */
    public boolean canGoBack() {
        return false;
    }

    /** Goes back to the previous tab; called only when canGoBack. */
    public void goBack() {
    }
}
