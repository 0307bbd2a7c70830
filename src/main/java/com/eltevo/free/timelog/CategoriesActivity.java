/*
 * Lets the user add, reorder, recolour, reprice and delete categories shown in a drag-sortable
 * list. onCreate loads every stored category through CategoryLoader into a CategoryAdapter and
 * sets up a DragSortController on the list. Helper listener objects built with this activity are
 * attached to the list, the buttons and the name field. Moves and colour or wage changes alter
 * only the adapter and its Category objects, while deletions and new categories reach the store
 * right away. On every pause saveCategoryOrder numbers the categories by position and passes the
 * whole list to updateCategories.
 */
package com.eltevo.free.timelog;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.eltevo.free.atl.data.CategoryLoader;
import com.eltevo.free.atl.model.Category;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;

import java.util.List;

public class CategoriesActivity extends ListActivity {

	/**
	 * Created in onCreate; supplies the stored categories and receives order updates, new
	 * categories and deletions.
	 */
	CategoryLoader categoryStore;
	CategoryAdapter categoryAdapter;
	
	/**
	 * These listeners are built during field initialisation, before onCreate runs, each holding
	 * this activity; onCreate attaches them to the list and the buttons.
	 */
	private DropListener dropListener = new CategoriesChangeListener(this);
	private View.OnClickListener addClickListener = new AddCategoryClickListener(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);
	
	
	/**
	 * Rewrites every category's order as its current adapter position, then hands the whole list
	 * to the store in one call; after a drag turns [A,B,C] into [B,C,A], B gets 0, C 1 and A 2,
	 * whatever they held before.
	 */
	private void saveCategoryOrder() {
		List<Category> categories = categoryAdapter.getCategories();
		for (int i=0; i<categories.size(); i++) {
			categories.get(i).setOrder(i);
		}
		
		categoryStore.updateCategories(categories);
	}
	
	/**
	 * Move the catgeory
	 * @param from
	 * @param to
	 */
	void moveCategory(int from, int to) {
		// Removal happens first, so `to` counts positions in the shortened list: moving from 0 to
		// 2 in [A,B,C] gives [B,C] and then [B,C,A]. Only the adapter changes here; the new order
		// is stored by saveCategoryOrder.
		Category v = (Category)categoryAdapter.getItem(from);
		categoryAdapter.remove(v);
		categoryAdapter.insert(v, to);		
	}	
	
	/**
	 * Delete category
	 * @param category
	 */
	void deleteCategory(Category category) {
		// Unlike moves and edits, the deletion is sent to the store at once.
		categoryAdapter.remove(category);		
		categoryStore.deleteCategory(category);
		categoryAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Change Wage/Interest for category
	 * @param category
	 */
	final void applyAmount(Category category, double amount, boolean isWage) {
		// Wage and interest share one field and differ only by sign: 12.5 as a wage is kept as
		// 12.5, and as an interest as -12.5.
		if (!isWage) {
			amount = -amount;
		}
		category.setWage(amount);
		categoryAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Change category color
	 * @param category
	 * @param color
	 */
	void setCategoryColor(final Category category, final int color) {
		category.setColor(color);
		categoryAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Add new Category
	 * @param categoryName
	 */
	void addCategory(String categoryName) {
		
		// The current row count becomes the new category's order, which places it after the rest;
		// with three rows it gets order 3.
		int newOrder = categoryAdapter.getCount();
		
		Category category = categoryStore.getOrCreateCategory(categoryName, newOrder);				
		categoryAdapter.add(category);
        // Scrolls to the last row so the added category is visible.
        DragSortListView lv = (DragSortListView) getListView();
        lv.setSelection(categoryAdapter.getCount() - 1);


	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        // Keeps the keyboard hidden when the screen opens, even though the name field requests
        // focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        
        ImageButton backButton = (ImageButton)findViewById(R.id.ib_back);
        backButton.setOnClickListener(backClickListener);
        
        Button addButton = (Button)findViewById(R.id.btn_add);        
        // Add starts disabled; AddTextWatcher is given the button along with the activity.
        addButton.setEnabled(false);
        addButton.setOnClickListener(addClickListener);
        
        EditText categoryText = (EditText)findViewById(R.id.et_category_name);
        categoryText.requestFocus();
        categoryText.addTextChangedListener(new AddTextWatcher(this, addButton));
        
        categoryStore = new CategoryLoader(this);
        List<Category> categories = categoryStore.getAllCategories();
                
        DragSortListView dragSortListView = (DragSortListView) getListView();        

        dragSortListView.setDropListener(dropListener);          
        
        DragSortController controller = new DragSortController(dragSortListView);
        controller.setDragHandleId(R.id.drag_handle);
        // Rows are reordered through the drag handle only; removal by gesture is turned off.
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        // A drag starts as soon as the R.id.drag_handle view is touched.
        controller.setDragInitMode(DragSortController.ON_DOWN);
        
        // The same controller serves as float-view manager and touch listener, so it both draws
        // the dragged row and detects the drag.
        dragSortListView.setFloatViewManager(controller);
        dragSortListView.setOnTouchListener(controller);
        dragSortListView.setDragEnabled(true);
        
        categoryAdapter = new CategoryAdapter(this, this, R.layout.category_item, categories);
        setListAdapter(categoryAdapter);
                    
    }
    

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Runs each time the screen leaves the foreground; the list passed to updateCategories
		// also carries any wage or colour values set on its categories.
		saveCategoryOrder();
	}


	@Override
	protected void onResume() {
		super.onResume();		
	}

	
}
