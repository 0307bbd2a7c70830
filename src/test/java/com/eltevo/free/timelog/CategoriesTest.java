/*
 * Drives the categories screen through its views and dialogs and checks the store afterwards. The
 * tests rely on the store starting with five categories in the order Work, Meeting, Study, Sport,
 * Leisure. Where a test changes a wage, a colour or the order, it pauses the controller before
 * reading the value back from the store.
 */
package com.eltevo.free.timelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.eltevo.free.atl.model.Category;
import com.eltevo.free.atl.reminder.ReminderState;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoriesTest extends AppTest {

    /**
     * Kept so a test can pause the screen it opened.
     */
    private ActivityController<CategoriesActivity> controller;

    private CategoriesActivity open() {
        controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        return controller.get();
    }

    @Test
    public void listShowsEachCategoryWithItsColourAndAmount() {
        withWage("Work", 12.5);
        CategoriesActivity activity = open();

        View work = row(activity.getListView(), 0);
        assertEquals("Work", text(work, R.id.tv_category_name));
        // A wage of 12.5 shows with two decimals, with the currency setting and "/h" beside it.
        assertEquals("12.50", text(work, R.id.tv_wage));
        assertEquals("USD /h", text(work, R.id.tv_wage_desc));
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_wage).getVisibility());
        // The colour button's background carries the category colour.
        assertEquals(0xFFBDBABD, ((ColorDrawable) work.findViewById(R.id.ib_color).getBackground()).getColor());
        // Meeting has no wage, so its row shows the no-wage view instead.
        assertEquals(View.VISIBLE, row(activity.getListView(), 1).findViewById(R.id.ll_no_wage).getVisibility());
    }

    @Test
    public void addIsEnabledWhileTheNameHoldsTextAndAddsAtTheEnd() {
        CategoriesActivity activity = open();
        EditText name = activity.findViewById(R.id.et_category_name);
        View add = activity.findViewById(R.id.btn_add);

        assertFalse(add.isEnabled());
        name.setText("   ");
        assertFalse(add.isEnabled());
        // The spaces around the name are trimmed, as the lookup of "Reading" below shows.
        name.setText(" Reading ");
        assertTrue(add.isEnabled());
        add.performClick();

        assertEquals("", name.getText().toString());
        // The five starting rows plus the new one make six; an order of 5 places it after orders 0
        // to 4.
        assertEquals(6, activity.getListAdapter().getCount());
        Category added = category("Reading");
        assertEquals(5, added.getOrder());
    }

    @Test
    public void renameRefusesEmptyAndExistingNames() {
        CategoriesActivity activity = open();
        // Each try renames row 0 by typing into the dialog's view, which is the text field itself.
        // "" is refused, "meeting" is refused because that name exists with different case, and
        // "Focus" is accepted, so only the last try changes Work.
        String[] tries = {"", "meeting", "Focus"};
        for (String name : tries) {
            row(activity.getListView(), 0).findViewById(R.id.tv_category_name).performClick();
            AlertDialog dialog = latestDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            click(dialog, AlertDialog.BUTTON_POSITIVE);
        }
        assertNull(category("Work"));
        assertNotNull(category("Focus"));
        assertEquals(1, categories.getAllCategories().stream().filter(c -> ((Category) c).getName().equals("Meeting")).count());
    }

    @Test
    public void amountDialogStoresAnExpenseAsANegativeWageOnPause() {
        CategoriesActivity activity = open();
        // Row 1 is Meeting, and its no-wage view opens the amount dialog.
        row(activity.getListView(), 1).findViewById(R.id.ll_no_wage).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_wage)).setText("15");
        ((RadioButton) dialog.findViewById(R.id.rb_expense)).setChecked(true);
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        // The list shows the size, 15.00, while the store holds -15 for an expense; the store is
        // read only after the pause.
        assertEquals("15.00", text(row(activity.getListView(), 1), R.id.tv_wage));
        controller.pause();
        assertEquals(-15, category("Meeting").getWage(), 0);
    }

    @Test
    public void amountThatIsNotANumberCountsAsZero() {
        withWage("Meeting", 15);
        CategoriesActivity activity = open();
        row(activity.getListView(), 1).findViewById(R.id.ll_wage).performClick();
        // A lone "." does not parse as a number, so the stored wage goes from 15 to 0.
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_wage)).setText(".");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        controller.pause();
        assertEquals(0, category("Meeting").getWage(), 0);
    }

    @Test
    public void colourButtonOpensThePalette() {
        CategoriesActivity activity = open();
        row(activity.getListView(), 2).findViewById(R.id.ib_color).performClick();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = dialog.findViewById(R.id.gv_colors);
        // Picking palette item 2 closes the dialog, and after the pause Study holds 0xFFFF0000.
        grid.performItemClick(null, 2, 0);

        assertFalse(dialog.isShowing());
        controller.pause();
        assertEquals(0xFFFF0000, category("Study").getColor());
    }

    @Test
    public void deleteAsksFirst() {
        CategoriesActivity activity = open();
        // Row 3 is Sport; its delete button asks first, and the yes button removes it.
        row(activity.getListView(), 3).findViewById(R.id.ib_delete).performClick();
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);

        assertNull(category("Sport"));
        assertEquals(4, activity.getListAdapter().getCount());
    }

    @Test
    public void deleteRefusesTheLastAndTheRunningCategory() {
        // A running timer on Work blocks its deletion and shows the active-category warning.
        ReminderState.getInstance(context).startTimer(category("Work").getId());
        CategoriesActivity activity = open();
        row(activity.getListView(), 0).findViewById(R.id.ib_delete).performClick();
        assertEquals(context.getString(R.string.active_category_warning), shadowOf(latestDialog()).getMessage());
        ReminderState.getInstance(context).stopTimer();

        for (String name : new String[]{"Meeting", "Study", "Sport", "Leisure"}) {
            // These are deleted through the store, so a freshly opened screen is needed to list
            // only Work.
            categories.deleteCategory(category(name));
        }
        activity = open();
        row(activity.getListView(), 0).findViewById(R.id.ib_delete).performClick();
        assertEquals(context.getString(R.string.last_category_warning), shadowOf(latestDialog()).getMessage());
        assertNotNull(category("Work"));
    }

    @Test
    public void dropFromThreeToZeroRenumbersTheOrderWrittenOnPause() {
        CategoriesActivity activity = open();
        // Moving Sport from index 3 to 0 shifts Work, Meeting and Study down by one, and every
        // order is renumbered 0 to 4.
        new CategoriesChangeListener(activity).drop(3, 0);
        controller.pause();

        List<Category> all = categories.getAllCategories();
        String[] names = {"Sport", "Work", "Meeting", "Study", "Leisure"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], all.get(i).getName());
            assertEquals(i, all.get(i).getOrder());
        }
    }

    @Test
    public void backClosesTheScreen() {
        CategoriesActivity activity = open();
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
