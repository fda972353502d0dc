/*
 * Tests the Receiver view without a workbench. setUp gives UiIcons an image registry and the
 * activator a new preference store filled by PreferenceInitialiser, and detaches the preference
 * manager from that store. openView wires the four view mode actions and the show/hide action onto
 * a view, then builds its content in the shared shell. Each test drives an action or the message
 * viewer preference page and checks the visible meter, the check marks, the sash or the message
 * tree. notifyViews sets the manager's changed flag and calls its private send method by
 * reflection, so the change reaches the views. closeViews closes every opened view before the
 * shell is disposed.
 */
package com.melvomex.dashboard.topic.mqlight.client.internal.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.melvomex.dashboard.topic.mqlight.client.internal.actions.SetViewModeAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.actions.ShowHideMessagesViewAction;
import com.melvomex.dashboard.topic.mqlight.client.internal.base.ClientTopicDashboardActivator;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceInitialiser;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferenceManagerTopicDashboardClient;
import com.melvomex.dashboard.topic.mqlight.client.internal.preferences.PreferencePageMsgViewer;
import com.melvomex.ui.controls.internal.base.UiIcons;
import com.melvomex.ui.controls.internal.meters.Dial;
import com.melvomex.ui.controls.internal.meters.Figures;
import com.melvomex.ui.controls.internal.meters.Meter;
import com.melvomex.ui.controls.internal.meters.MultiMeter;
import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.trace.GssTrace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Tree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Receiver view's meter and message viewer buttons, and the message viewer preferences reaching the
 * open views. Without a workbench the test builds the view's content and actions as createPartControl
 * does, and hands a preference change to the views as the manager's timer does.
 */
public class MsgSubscriberViewTest {

    /**
     * Every key this test writes or reads is PREFIX plus the key's tail.
     */
    private static final String PREFIX = "com.melvomex.dashboard.topic.client.preference.";

    private final GssTrace t = GssTrace.getDefault();
    /**
     * Every view made by openView goes here so closeViews can call closing on it, including a view
     * a test already closed.
     */
    private final List<MsgSubscriberView> views = new ArrayList<>();
    private Shell shell;
    private PreferenceStore store;
    private PreferenceManagerTopicDashboardClient manager;

    @Before
    public void setUp() throws Exception {
        assumeTrue("needs an X display", System.getenv("DISPLAY") != null);
        Display display = Display.getDefault();
        new UiIcons();
        // The static registry is replaced by reflection so icon lookups work on this display
        // without the workbench.
        setField(UiIcons.class, null, "imageRegistry", new ImageRegistry(display));
        store = new PreferenceStore();
        // The store holds the initialiser's defaults before the manager and views read it, so a
        // new view starts in the default meter mode.
        new PreferenceInitialiser(store);
        manager = new PreferenceManagerTopicDashboardClient(store);
        // its own listener needs the workbench's display; notifyViews() does its timer's work
        store.removePropertyChangeListener(manager);
        // Setting the activator's static prefStore makes the views and the preference page read
        // and write this test's store, as the assertions on store after performOk rely on.
        setField(ClientTopicDashboardActivator.class, null, "prefStore", store);
        shell = new Shell(display);
    }

    @After
    public void closeViews() {
        // Views are closed while their widgets still exist; the shell's disposal afterwards
        // removes every composite openView made.
        for (MsgSubscriberView view : views) {
            view.closing(t);
        }
        if (shell != null) {
            shell.dispose();
        }
    }

    @Test
    public void meterButtonsSwitchTheMeterAndTheCheckMark() throws Exception {
        MsgSubscriberView view = openView();
        // With the initialiser's defaults a new view starts in graph mode.
        assertTrue(view.actionGraph.isChecked());

        // Running a SetViewModeAction both switches the stacked meter and moves the single check
        // mark, so the action checked before is unchecked.
        view.actionDial.run();
        assertTrue(visibleMeter(view) instanceof Dial);
        assertTrue(view.actionDial.isChecked());
        assertFalse(view.actionGraph.isChecked());

        view.actionFigures.run();
        assertTrue(visibleMeter(view) instanceof Figures);
        assertTrue(view.actionFigures.isChecked());
        assertFalse(view.actionDial.isChecked());
    }

    @Test
    public void showHideMessagesHidesAndShowsTheViewerWithItsCheckMark() throws Exception {
        MsgSubscriberView view = openView();
        ShowHideMessagesViewAction showHide = (ShowHideMessagesViewAction) getField(view, "actionShowHideMsgs");
        // The message viewer is expected in the first SashForm found under the view's parent.
        SashForm sash = find(view.compParent, SashForm.class);

        showHide.run();
        // Hiding maximizes the sash's first child and unchecks the action; showing again clears
        // the maximized control and checks it.
        assertSame(sash.getChildren()[0], sash.getMaximizedControl());
        assertFalse(showHide.isChecked());

        showHide.run();
        assertNull(sash.getMaximizedControl());
        assertTrue(showHide.isChecked());
    }

    @Test
    public void viewsOpenedAfterwardsStartInTheChosenMeterMode() throws Exception {
        // The value is set before openView because the starting mode is read when the content is
        // built; with it the Meter is shown and its action checked.
        store.setValue(PREFIX + "presentation.initial.meter.mode.receiver", 3);
        MsgSubscriberView view = openView();
        assertTrue(visibleMeter(view) instanceof Meter);
        assertTrue(view.actionMeter.isChecked());
        assertFalse(view.actionGraph.isChecked());
    }

    @Test
    public void messageViewerPageValuesReachTheOpenViewsOnly() throws Exception {
        // Of the two views, the first is closed and its widgets disposed before the change is
        // sent, so only the second must receive it.
        MsgSubscriberView closed = openView();
        MsgSubscriberView open = openView();

        PreferencePageMsgViewer page = new PreferencePageMsgViewer();
        Composite pageComp = new Composite(shell, SWT.NONE);
        // createPageContent ends with setHelp on the workbench, which throws IllegalStateException
        // here; every control is built before that call.
        try {
            page.createPageContent(pageComp);
        } catch (IllegalStateException noWorkbench) {
            // only the help id, set last, needs the workbench
        }
        page.loadValuesIntoControls();
        // The first Spinner in tree order is the max messages spinner, so this caps the viewer at
        // three messages.
        find(pageComp, Spinner.class).setSelection(3);
        List<Button> radios = new ArrayList<>();
        collect(pageComp, Button.class, radios);
        // Dropping non-radio buttons removes the font push button; in creation order index 0 is
        // "as string" and index 1 "as bytes".
        radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
        radios.get(0).setSelection(false);
        radios.get(1).setSelection(true);
        assertTrue(page.performOk());
        assertEquals(3, store.getInt(PREFIX + "msgviewer.max.msgs"));
        // The "as bytes" choice is stored as 2 under the string-as-bytebuffer key.
        assertEquals(2, store.getInt(PREFIX + "msgviewer.string.as.bytebuffer"));

        closed.closing(t);
        closed.compParent.dispose();
        notifyViews();

        // The "as bytes" choice reaches the shared GssCommon flag.
        assertTrue(GssCommon.isNotificationDataAsBytes());
        // Five messages sent to a viewer capped at three leave three tree items, which shows the
        // new maximum reached the open view.
        for (int i = 0; i < 5; i++) {
            open.msgViewer.showMessageItem("t" + i, "m" + i, 2);
        }
        assertEquals(3, find(open.msgViewer, Tree.class).getItemCount());
    }

    /**
     * The actions are set on the view before createContent because building the content sets the
     * starting mode's check mark. The show/hide action starts checked, as the viewer starts shown,
     * and it is set by reflection because the field is private.
     */
    private MsgSubscriberView openView() throws Exception {
        MsgSubscriberView view = new MsgSubscriberView();
        views.add(view);
        view.actionGraph = new SetViewModeAction("Graph", view, DashboardView.VIEW_MODE_GRAPH);
        view.actionDial = new SetViewModeAction("Dial", view, DashboardView.VIEW_MODE_DIAL);
        view.actionMeter = new SetViewModeAction("Meter", view, DashboardView.VIEW_MODE_METER);
        view.actionFigures = new SetViewModeAction("Figures", view, DashboardView.VIEW_MODE_FIGURES);
        ShowHideMessagesViewAction showHide = new ShowHideMessagesViewAction("Show", view);
        showHide.setChecked(true);
        setField(MsgSubscriberView.class, view, "actionShowHideMsgs", showHide);
        view.createContent(t, new Composite(shell, SWT.NONE));
        return view;
    }

    /**
     * Sets the manager's static isMsgViewerPreferenceChanged flag and invokes its private
     * sendPreferenceChangedEvents, the step that reaches the views once the manager has seen a
     * message viewer change.
     */
    private void notifyViews() throws Exception {
        setField(PreferenceManagerTopicDashboardClient.class, null, "isMsgViewerPreferenceChanged", true);
        Method send = PreferenceManagerTopicDashboardClient.class.getDeclaredMethod("sendPreferenceChangedEvents");
        send.setAccessible(true);
        send.invoke(manager);
    }

    /**
     * Finds the MultiMeter, takes the topControl of its parent's StackLayout and returns that
     * composite's first child, which is the meter now shown.
     */
    private static Control visibleMeter(MsgSubscriberView view) {
        MultiMeter multiMeter = find(view.compParent, MultiMeter.class);
        Composite top = (Composite) ((StackLayout) multiMeter.getParent().getLayout()).topControl;
        return top.getChildren()[0];
    }

    /**
     * A null target sets a static field.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object getField(MsgSubscriberView view, String name) throws Exception {
        Field field = MsgSubscriberView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    /**
     * Returns the first match in depth-first order, or null if there is none; the parent itself is
     * not tested.
     */
    private static <T> T find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(parent, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * This walk also searches inside a match that is itself a Composite.
     */
    private static <T> void collect(Composite parent, Class<T> type, List<T> found) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite) {
                collect((Composite) child, type, found);
            }
        }
    }
}
