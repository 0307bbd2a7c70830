/*
 * Keeps a list of categories and a selected index for the timer screen. Every move or explicit
 * selection pushes the chosen category into the activity. There it retargets the tracker, animates
 * the background and starts the timer if it is stopped. This class stores no category of its own
 * beyond the index; the activity's selectedCategory mirrors currentCategory().
 */
package com.eltevo.free.timelog;

import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.ui.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

class TimerCategorySelector implements CategoryAdapter {

    final TimerActivity activity;
    protected List categories;
    /**
     * Starts at 0; moveNext and movePrevious keep it within 0 to count-1 when the list is not
     * empty.
     */
    protected int selectedIndex;

    public TimerCategorySelector(TimerActivity activity) {
        this.activity = activity;
        categories = new ArrayList();
    }

    /**
     * If there is no category or no tracker, only the activity's selectedCategory field is
     * updated.
     */
    private void updateSelectedCategory() {
        activity.selectedCategory = currentCategory();

        if (activity.selectedCategory != null && activity.tracker != null) {
            activity.tracker.setCategoryId(activity.selectedCategory.getId());
            activity.animateCategoryBackground();

            // Selecting a category also starts a stopped timer, so browsing categories begins
            // tracking.
            if (!activity.tracker.isRunning())
                activity.startTimer();
        }
    }

    /**
     * Returns the begin category index
     */
    @Override
    public int getCurrentIndex() {
        return selectedIndex;
    }

    /**
     * Returns the given category
     */
    @Override
    public Category getCategory(int index) {
        return (Category) categories.get(index);
    }

    /**
     * Returns the selected category index
     */
    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the next category index
     */
    @Override
    public int moveNext() {
        // Stays put at the last item, but still calls the update. With an empty list the index
        // stays 0 and the selected category becomes null.
        if (selectedIndex < getCount() - 1)
            selectedIndex++;

        updateSelectedCategory();

        return selectedIndex;
    }

    /**
     * Returns the previous category index
     */
    @Override
    public int movePrevious() {
        if (selectedIndex > 0)
            selectedIndex--;

        updateSelectedCategory();
        return selectedIndex;
    }

    /**
     * Returns the category count
     */
    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Returns the index of the given category ID
     */
    public int indexOfCategoryId(long categoryId) {
        // Returns the first match, or -1 when no category has that ID.
        Category c;

        int idx = -1;
        for (int i = 0; i < categories.size(); i++) {
            c = (Category) categories.get(i);
            if (categoryId == c.getId()) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    /**
     * Sets the category collection
     */
    public void setCategories(List categories) {
        this.categories = categories;
    }

    /**
     * Sets the selected category index
     */
    public void setSelectedIndex(int index) {
        // Triggers the same update as a move, including starting the timer.
        selectedIndex = index;
        updateSelectedCategory();
    }

    /**
     * Returns the current category
     */
    public Category currentCategory() {
        // An index at or past the end gives null; for example, index 3 with 3 categories.
        return (categories != null && categories.size() > selectedIndex) ? (Category) categories.get(selectedIndex) : null;
    }
}
