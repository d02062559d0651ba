/*
 * Robolectric tests that launch MainActivity and drive its two input pages, USCS and AASHTO, by
 * typing into edit boxes and clicking buttons. The tests then check the classification string the
 * activity reports. Each test starts from launch, which builds a fresh activity and drains the
 * main looper. The helpers fill boxes in the order of the id arrays, click a button, drain the
 * looper again, and read back the latest alert dialog's message or, if no dialog opened, the
 * latest toast's text. This lets a single string comparison check results, which arrive in a
 * dialog, and rejections, which arrive as a toast.
 */
package com.calremex.soilclassification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.android.common.view.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Order matters because type assigns values by position. A uscs call therefore passes passes4,
     * passes200, cu, cc, ll and pl, in that order.
     */
    private static final int[] USCS_BOXES = {R.id.passes4, R.id.passes200, R.id.cu, R.id.cc, R.id.ll, R.id.pl};
    /**
     * An aashto call passes its five values in this order: passes10, passes40, passes200A, llA,
     * plA.
     */
    private static final int[] AASHTO_BOXES = {R.id.passes10, R.id.passes40, R.id.passes200A, R.id.llA, R.id.plA};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and menu exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs tasks queued on the main looper during startup, so posted layout or pager work is
        // finished before views are looked up.
        idle();
    }

    private static void idle() {
        // The main looper does not run queued tasks unless told to. Every click that posts work
        // must be followed by this call before the test reads the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        // Throws ClassCastException if the id belongs to a view that is not an EditText.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void type(int[] boxes, String... values) {
        // values needs at least boxes.length entries or this throws
        // ArrayIndexOutOfBoundsException, and any extra entries are ignored. An empty string
        // leaves a box blank, which the activity checks as an unfilled value.
        for (int i = 0; i < boxes.length; i++)
            ((EditText) activity.findViewById(boxes[i])).setText(values[i]);
    }

    /** Taps the button; returns the shown dialog's message, or else the latest toast's text. */
    private String tap(int button) {
        // Clearing both shadows first means a dialog or toast from an earlier tap in the same test
        // can't be mistaken for this tap's outcome.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is checked first, so if a click produced both a dialog and a toast, the
        // dialog's message is returned.
        return dialog == null ? ShadowToast.getTextOfLatestToast() : shadowOf(dialog).getMessage().toString();
    }

    private String uscs(boolean organic, String... values) {
        type(USCS_BOXES, values);
        ((CheckBox) activity.findViewById(R.id.ocCheckBox)).setChecked(organic);
        // The checkbox is set before the click so the activity reads the organic flag for this
        // calculation.
        return tap(R.id.calcUSCSButton);
    }

    private String aashto(String... values) {
        type(AASHTO_BOXES, values);
        return tap(R.id.calcAASHTOButton);
    }

    @Test
    public void startShowsToolbarTabsAndDefaultsOnBothPages() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The package's launch intent resolving to MainActivity shows the manifest marks it as the
        // launcher entry.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(activity.getString(R.string.default_f4), text(R.id.passes4));
        assertEquals(activity.getString(R.string.default_f10), text(R.id.passes10));
    }

    @Test
    public void tabStripSwitchesPagesAndFollowsThePager() {
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("USCS", tabs.getTabAt(0).getText());
        assertEquals("AASHTO", tabs.getTabAt(1).getText());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // This checks the opposite direction: moving the pager in code must move the tab selection
        // with it.
        pager.setCurrentItem(0);
        idle();
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void instructionsMenuItemOpensInstructionsDialog() {
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.action_settings), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.instructions), shadowOf(dialog).getMessage());
    }

    @Test
    public void uscsShowsSymbolInResultsDialogOrMissingValueToast() {
        assertEquals("SW-SM", uscs(false, "90", "8", "7", "2", "30", "27"));
        assertEquals(activity.getString(R.string.results),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Leaving passes200 blank gives the missing_value toast. The null check below passes only
        // because tap cleared earlier dialogs.
        assertEquals(activity.getString(R.string.missing_value), uscs(false, "90", "", "7", "2", "30", "27"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aashtoShowsGroupWithIndexOrOutOfRangeToast() {
        // An AASHTO result is the group name followed by the group index in parentheses.
        assertEquals("A-7-5 (10)", aashto("100", "80", "58", "55", "35"));
        assertEquals("A-5 (6)", aashto("100", "80", "60", "50", "40"));
        assertEquals("A-2-4 (0)", aashto("100", "80", "20", "30", "20"));
        // A passes10 of 101 is over 100 percent, so the activity rejects it with a toast instead
        // of classifying.
        assertEquals(activity.getString(R.string.out_of_range), aashto("101", "80", "58", "55", "35"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearButtonsEmptyTheirPage() {
        ((CheckBox) activity.findViewById(R.id.ocCheckBox)).setChecked(true);
        // Each page has its own clear button. Clearing the USCS page also unchecks the organic
        // checkbox.
        activity.findViewById(R.id.clearUSCSButton).performClick();
        activity.findViewById(R.id.clearAASHTOButton).performClick();
        for (int id : USCS_BOXES) assertEquals("", text(id));
        for (int id : AASHTO_BOXES) assertEquals("", text(id));
        assertFalse(((CheckBox) activity.findViewById(R.id.ocCheckBox)).isChecked());
    }

    @Test
    public void valuesAreKeptWhenTheActivityStops() {
        type(USCS_BOXES, "1", "2", "3", "4", "5", "6");
        ((CheckBox) activity.findViewById(R.id.ocCheckBox)).setChecked(true);
        type(AASHTO_BOXES, "7", "8", "9", "10", "11");
        // Pausing and stopping, then calling launch, creates a new activity instance. Values typed
        // into the old one must reappear, so they survive the stop.
        controller.pause().stop();
        launch();
        assertEquals("1", text(R.id.passes4));
        assertEquals("6", text(R.id.pl));
        assertTrue(((CheckBox) activity.findViewById(R.id.ocCheckBox)).isChecked());
        assertEquals("9", text(R.id.passes200A));
        assertEquals("11", text(R.id.plA));
    }

    @Test
    public void uscsFineSoilsByOrganicPlasticityAndALine() {
        // With passes200 at 50 or more and cu and cc blank, the ll and pl pair picks the fine-soil
        // symbol.
        assertEquals("CL", uscs(false, "100", "50", "", "", "40", "20"));
        assertEquals("CH", uscs(false, "100", "60", "", "", "50", "20"));
        assertEquals("MH", uscs(false, "100", "60", "", "", "60", "40"));
        assertEquals("ML", uscs(false, "100", "60", "", "", "30", "27"));
        assertEquals("CL-ML", uscs(false, "100", "60", "", "", "20", "14"));
        // With ll 60 and pl 40 the result is MH when unchecked and OH when the organic box is
        // checked.
        assertEquals("OH", uscs(true, "100", "60", "", "", "60", "40"));
        assertEquals("OL", uscs(true, "100", "60", "", "", "40", "30"));
    }

    @Test
    public void uscsCoarseSoilsBySandGravelFinesAndGrading() {
        // Same grading: Cu 5 is well graded for gravel, not for sand.
        assertEquals("GW", uscs(false, "30", "2", "5", "2", "", ""));
        assertEquals("SP", uscs(false, "90", "2", "5", "2", "", ""));
        assertEquals("GP", uscs(false, "30", "2", "5", "0.5", "", ""));
        // A sand share of exactly 50 percent counts as gravel.
        assertEquals("GC", uscs(false, "60", "20", "", "", "40", "20"));
        assertEquals("SM", uscs(false, "90", "20", "", "", "", ""));
        // A passes200 of 8 with a grading and limits both given produces a dual symbol.
        assertEquals("GP-GC", uscs(false, "40", "8", "2", "2", "30", "20"));
    }

    @Test
    public void uscsRejectsInconsistentSamples() {
        String missing = activity.getString(R.string.missing_value);
        assertEquals(activity.getString(R.string.out_of_range), uscs(false, "101", "8", "7", "2", "30", "27"));
        // This check has its own wording instead of the shared out_of_range string, and it still
        // arrives as a toast.
        assertEquals("f200 cannot be greater than f4", uscs(false, "50", "60", "", "", "40", "20"));
        // If cc is given, a blank cu is reported as missing rather than ignored.
        assertEquals(missing, uscs(false, "90", "8", "", "2", "30", "27"));
        assertEquals(missing, uscs(false, "100", "60", "", "", "", "20"));
        assertEquals("PL cannot be greater that LL", uscs(false, "100", "60", "", "", "30", "40"));
        // Here ll 30 and pl 5 fall above the U line, which is reported as its own message.
        assertEquals("Sample plots above line U", uscs(false, "100", "60", "", "", "30", "5"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aashtoSiltClayGroups() {
        assertEquals("A-7-6 (10)", aashto("100", "80", "60", "50", "30"));
        assertEquals("A-5 (4)", aashto("100", "80", "60", "45", "37"));
        assertEquals("A-6 (4)", aashto("100", "80", "60", "30", "18"));
        assertEquals("A-4 (2)", aashto("100", "80", "60", "30", "22"));
    }

    @Test
    public void aashtoGranularGroupsWithIndexFloorAtZero() {
        // For these granular samples ll and pl can stay blank, and the index is shown as 0.
        assertEquals("A-1-a (0)", aashto("40", "20", "10", "", ""));
        assertEquals("A-1-b (0)", aashto("80", "40", "20", "", ""));
        assertEquals("A-3 (0)", aashto("100", "80", "5", "", ""));
        assertEquals("A-2-4 (0)", aashto("100", "80", "20", "", ""));
        assertEquals("A-2-6 (0)", aashto("100", "80", "20", "30", "18"));
        assertEquals("A-2-5 (0)", aashto("100", "80", "20", "45", "37"));
        assertEquals("A-2-7 (0)", aashto("100", "80", "30", "45", "30"));
    }

    @Test
    public void aashtoRejectsMissingAndInconsistentValues() {
        String missing = activity.getString(R.string.missing_value);
        String outOfRange = activity.getString(R.string.out_of_range);
        assertEquals(missing, aashto("", "80", "60", "50", "30"));
        // A passes40 greater than passes10 gives out_of_range.
        assertEquals(outOfRange, aashto("80", "90", "60", "50", "30"));
        // A passes200A greater than passes40 is rejected the same way.
        assertEquals(outOfRange, aashto("100", "50", "60", "50", "30"));
        assertEquals(missing, aashto("100", "80", "60", "", "30"));
        // Unlike the USCS page, pl above ll on this page gives the shared out_of_range text.
        assertEquals(outOfRange, aashto("100", "80", "60", "30", "40"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
