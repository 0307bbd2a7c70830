/*
 * Holds a category list and a selected index for TimelogActivity behind the CategoryAdapter
 * interface. setSelectedIndex, moveNext and movePrevious each copy the selected category into
 * activity.currentCategory; setItems replaces the list without touching the index.
 */
package com.eltevo.free.timelog;

import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.ui.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

class TimelogNavigator implements CategoryAdapter {
    final TimelogActivity activity;

    protected List items;
    protected int selectedIndex;

    public TimelogNavigator(TimelogActivity activity) {
        this.activity = activity;
        items = new ArrayList();
    }

    /**
     * Reads item selectedIndex, so it throws when the list is empty or the index is past its end.
     */
    private void updateActivitySelection() {
        activity.currentCategory = getCurrentItem();
    }


    @Override
    public int getCurrentIndex() {
        return selectedIndex;
    }

    /**
     * Matches by category id, returning the first match, or -1 when there is none.
     */
    public int indexOf(Category cat) {
        for (int i = 0; i < items.size(); i++) {
            Category item = (Category) items.get(i);
            if (cat.getId() == item.getId())
                return i;
        }
        return -1;
    }

    @Override
    public Category getCategory(int index) {
        return (Category) items.get(index);
    }

    /**
     * The index is kept, so with a shorter list getCurrentItem can fail until setSelectedIndex is
     * called.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateActivitySelection();
    }

    public Category getCurrentItem() {
        return getCategory(selectedIndex);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int moveNext() {
        // Stops at the last item: with 3 items, index 2 stays 2. The activity is updated even when
        // the index doesn't move, and on an empty list that update throws.
        if (selectedIndex < getCount() - 1)
            selectedIndex++;

        updateActivitySelection();

        return selectedIndex;
    }

    @Override
    public int movePrevious() {
        if (selectedIndex > 0)
            selectedIndex--;

        updateActivitySelection();

        return selectedIndex;
    }
}
