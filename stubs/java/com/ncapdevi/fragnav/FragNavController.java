// Stands in for FragNav's FragNavController: one stack of fragments per tab, shown in one container.
package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ncapdevi.fragnav.tabhistory.CurrentTabStrategy;
import com.ncapdevi.fragnav.tabhistory.NavigationStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

public class FragNavController {
    /** fragmentHideStrategy values: how a fragment out of sight is kept. */
    public static final int DETACH = 0;
    public static final int HIDE = 1;
    public static final int DETACH_ON_NAVIGATE_HIDE_ON_SWITCH = 2;

    private static final String KEY_CURRENT_TAB = "fragnav_current_tab";
    private static final String KEY_STACK = "fragnav_stack_";

    public interface RootFragmentListener {
        int getNumberOfRootFragments();

        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(@Nullable Fragment fragment, int index);

        void onFragmentTransaction(@Nullable Fragment fragment, TransactionType transactionType);
    }

    public enum TransactionType { PUSH, POP, REPLACE }

    private final FragmentManager fragmentManager;
    private final int containerId;
    // Stacks by tab index, each root first; a tab gets its stack when first shown.
    private final Map<Integer, List<Fragment>> stacks = new HashMap<>();
    private int currentTab = -1;

    private RootFragmentListener rootFragmentListener;
    private TransactionListener transactionListener;
    private FragNavTransactionOptions defaultTransactionOptions;
    private int fragmentHideStrategy = DETACH;
    private NavigationStrategy navigationStrategy = new CurrentTabStrategy();

    public FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void initialize() {
        initialize(0, null);
    }

    /**
     * Shows the tab at index, or the tab and stacks saved in savedInstanceState, whose fragments
     * the fragment manager has already restored and are found again by their tags.
     */
    public void initialize(int index, @Nullable Bundle savedInstanceState) {
        stacks.clear();
        currentTab = -1;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_TAB)) {
            for (int tab = 0; tab < rootFragmentListener.getNumberOfRootFragments(); tab++) {
                ArrayList<String> tags = savedInstanceState.getStringArrayList(KEY_STACK + tab);
                if (tags == null) continue;
                List<Fragment> stack = new ArrayList<>();
                for (String tag : tags) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) stack.add(fragment);
                }
                stacks.put(tab, stack);
            }
            index = savedInstanceState.getInt(KEY_CURRENT_TAB);
        }
        switchTab(index);
    }

    public void switchTab(int index) {
        if (index == currentTab) return;
        if (index < 0 || index >= rootFragmentListener.getNumberOfRootFragments()) {
            throw new IndexOutOfBoundsException("No root fragment at index " + index);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab >= 0) conceal(transaction, top(), true);
        currentTab = index;
        Fragment shown = showTop(transaction);
        // Tab switches here always use the default options, because this switchTab takes none;
        // FragNav's switchTab also accepts transaction options for the switch.
        commit(transaction, null);
        navigationStrategy.onTabSwitched(index);
        if (transactionListener != null) transactionListener.onTabTransaction(shown, index);
    }

    public void pushFragment(Fragment fragment, @Nullable FragNavTransactionOptions transactionOptions) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        conceal(transaction, top(), false);
        transaction.add(containerId, fragment, newTag());
        stacks.get(currentTab).add(fragment);
        commit(transaction, transactionOptions);
        notifyFragment(fragment, TransactionType.PUSH);
    }

    /** Pops the current tab; at its root, the navigation strategy may go back to another tab. */
    public void popFragment() {
        List<Fragment> stack = stacks.get(currentTab);
        if (stack.size() <= 1) {
            if (navigationStrategy.canGoBack()) navigationStrategy.goBack();
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.remove(stack.size() - 1));
        Fragment shown = showTop(transaction);
        commit(transaction, null);
        notifyFragment(shown, TransactionType.POP);
    }

    /** Puts fragment in place of the current tab's top one. */
    public void replaceFragment(Fragment fragment) {
        List<Fragment> stack = stacks.get(currentTab);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.remove(stack.size() - 1));
        transaction.add(containerId, fragment, newTag());
        stack.add(fragment);
        // Like popFragment and clearStack, this uses the default options because the stub's method
        // takes none; FragNav's versions of these methods accept transaction options.
        commit(transaction, null);
        notifyFragment(fragment, TransactionType.REPLACE);
    }

    /** Pops the stack of the tab at index down to its root. */
    public void clearStack(int index) {
        List<Fragment> stack = stacks.get(index);
        if (stack == null || stack.size() <= 1) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) transaction.remove(stack.remove(stack.size() - 1));
        if (index == currentTab) showTop(transaction);
        commit(transaction, null);
        if (index == currentTab) notifyFragment(stack.get(0), TransactionType.POP);
    }

    /** True when popFragment has nowhere to go: the current tab is at its root and no earlier tab is to be returned to. */
    public boolean isRootFragment() {
        List<Fragment> stack = stacks.get(currentTab);
        return (stack == null || stack.size() <= 1) && !navigationStrategy.canGoBack();
    }

    @Nullable
    public List<Fragment> getCurrentStack() {
        List<Fragment> stack = stacks.get(currentTab);
        return stack == null ? null : new ArrayList<>(stack);
    }

    /** No dialog is ever shown through this controller, so there is none to return. */
    @Nullable
    public DialogFragment getCurrentDialogFrag() {
        // This stub always gives null, unlike FragNav, which returns the dialog it last showed
        // through its showDialogFragment; the stub has no showDialogFragment.
        return null;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, currentTab);
        for (Map.Entry<Integer, List<Fragment>> entry : stacks.entrySet()) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : entry.getValue()) tags.add(fragment.getTag());
            outState.putStringArrayList(KEY_STACK + entry.getKey(), tags);
        }
    }

    public RootFragmentListener getRootFragmentListener() {
        return rootFragmentListener;
    }

    public void setRootFragmentListener(RootFragmentListener rootFragmentListener) {
        this.rootFragmentListener = rootFragmentListener;
    }

    public TransactionListener getTransactionListener() {
        return transactionListener;
    }

    public void setTransactionListener(TransactionListener transactionListener) {
        this.transactionListener = transactionListener;
    }

    public FragNavTransactionOptions getDefaultTransactionOptions() {
        return defaultTransactionOptions;
    }

    public void setDefaultTransactionOptions(FragNavTransactionOptions defaultTransactionOptions) {
        this.defaultTransactionOptions = defaultTransactionOptions;
    }

    public int getFragmentHideStrategy() {
        return fragmentHideStrategy;
    }

    /** One of DETACH (0), HIDE (1) or DETACH_ON_NAVIGATE_HIDE_ON_SWITCH (2). */
    public void setFragmentHideStrategy(int fragmentHideStrategy) {
        this.fragmentHideStrategy = fragmentHideStrategy;
    }

    public NavigationStrategy getNavigationStrategy() {
        return navigationStrategy;
    }

    public void setNavigationStrategy(NavigationStrategy navigationStrategy) {
        this.navigationStrategy = navigationStrategy;
    }

    private Fragment top() {
        List<Fragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    // Brings the current tab's top fragment into sight, making the tab's root on first use.
    private Fragment showTop(FragmentTransaction transaction) {
        List<Fragment> stack = stacks.get(currentTab);
        if (stack == null || stack.isEmpty()) {
            Fragment root = rootFragmentListener.getRootFragment(currentTab);
            transaction.add(containerId, root, newTag());
            stack = new ArrayList<>();
            stack.add(root);
            stacks.put(currentTab, stack);
            return root;
        }
        Fragment fragment = top();
        if (fragment.isDetached()) transaction.attach(fragment);
        if (fragment.isHidden()) transaction.show(fragment);
        return fragment;
    }

    private void conceal(FragmentTransaction transaction, Fragment fragment, boolean tabSwitch) {
        boolean hide = fragmentHideStrategy == HIDE
                || (fragmentHideStrategy == DETACH_ON_NAVIGATE_HIDE_ON_SWITCH && tabSwitch);
        if (hide) transaction.hide(fragment);
        else transaction.detach(fragment);
    }

    // Runs the transaction at once, so the stacks and the fragment manager agree on return.
    private void commit(FragmentTransaction transaction, @Nullable FragNavTransactionOptions transactionOptions) {
        FragNavTransactionOptions options = transactionOptions != null ? transactionOptions : defaultTransactionOptions;
        if (options != null) {
            for (Pair<View, String> element : options.sharedElements) {
                transaction.addSharedElement(element.getFirst(), element.getSecond());
            }
        }
        // This stub always uses commitNowAllowingStateLoss and takes only the shared elements from
        // the options; FragNav's options also carry custom animations, a transition and an
        // allowStateLoss flag, and its commit follows that flag.
        transaction.commitNowAllowingStateLoss();
    }

    private void notifyFragment(Fragment fragment, TransactionType transactionType) {
        if (transactionListener != null) transactionListener.onFragmentTransaction(fragment, transactionType);
    }

    // Unique, so fragments restored by the fragment manager are found again after recreation.
    private static String newTag() {
        return "fragnav:" + UUID.randomUUID();
    }
}
