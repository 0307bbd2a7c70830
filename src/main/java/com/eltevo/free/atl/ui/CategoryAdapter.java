/*
 * Index-based category source for CategoryPicker, which reads items and counts and steps a cursor
 * through them.
 */
package com.eltevo.free.atl.ui;

import com.eltevo.free.atl.model.Category;

public interface CategoryAdapter {

    public int moveNext();

    public Category getCategory(int i);

    public int getCount();

    public int movePrevious();

    public int getCurrentIndex();

    public int getSelectedIndex();

}
