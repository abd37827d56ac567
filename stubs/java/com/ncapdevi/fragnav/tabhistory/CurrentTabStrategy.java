// Stands in for FragNav's CurrentTabStrategy: back never leaves the current tab.
package com.ncapdevi.fragnav.tabhistory;

public class CurrentTabStrategy extends NavigationStrategy {
}
