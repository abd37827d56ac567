// Stands in for FragNav's FragNavTransactionOptions: the shared elements of one navigation.
package com.ncapdevi.fragnav;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * In this stub the options hold only shared elements; FragNav's options also hold custom
 * animations, a transition and breadcrumb titles.
 */
public class FragNavTransactionOptions {
    final List<Pair<View, String>> sharedElements;

    private FragNavTransactionOptions(List<Pair<View, String>> sharedElements) {
        this.sharedElements = sharedElements;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Pair<View, String>> sharedElements = new ArrayList<>();

        public Builder addSharedElement(Pair<View, String> sharedElement) {
            sharedElements.add(sharedElement);
            return this;
        }

        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions(new ArrayList<>(sharedElements));
        }
    }
}
