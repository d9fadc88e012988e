/*
 * Tests the restaurant plan end to end: each test builds a JRootApp on its own in-memory H2
 * database, takes the plan and DataLogicSales beans from it and drives Swing components on the
 * event dispatch thread. Private JPanelTable fields are reached by reflection and then clicked or
 * filled, mouse events are dispatched straight to components, and results are checked on screen or
 * through DataLogicSales. A second start in a test reuses the same url, so the new window reopens
 * what the first one saved. start resets AppLocal.chooseTable because that field is static and
 * shared across tests.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.ticket.SALLEINFO;
import com.telvozo.pos.ticket.TableInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.*;

// Drives the plan as a user does, through the main window and the real screens, on an in-memory database.
public class JPanelTableTest {
    /**
     * Gives each test its own database name (plan1, plan2 and so on), so tests never see each
     * other's rooms.
     */
    private static int databases = 0;
    /**
     * Chosen on the first start of a test and kept, so a later start opens the same database.
     */
    private String url;
    private Connection con;
    private JRootApp app;
    private JPanelTable plan;
    private DataLogicSales dlSales;

    /**
     * Like Runnable but allowed to throw, so test bodies can call reflective and SQL code.
     */
    interface Step {
        void run() throws Exception;
    }

    private static void onEdt(Step step) throws Exception {
        // invokeAndWait cannot return the exception, so this array carries it out to be rethrown
        // here; errors such as failed assertions arrive wrapped in InvocationTargetException
        // instead.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void start() throws Exception {
        if (url == null) {
            // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close,
            // which is what lets data survive between two starts.
            url = "jdbc:h2:mem:plan" + (++databases) + ";DB_CLOSE_DELAY=-1";
        }
        AppLocal.chooseTable = false;
        // The window is built on the event dispatch thread; its constructor runs the schema script
        // and shows the plan.
        onEdt(() -> {
            con = DriverManager.getConnection(url);
            app = new JRootApp(con);
            plan = (JPanelTable) app.getBean("com.telvozo.pos.sales.JPanelTable");
            // The instance the window registered, so it shares the window's connection.
            dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        });
    }

    // A room stored before the plan is shown, as an earlier session left it.
    private void startWithRoom(String name, TableInfo... tables) throws Exception {
        // The room is stored after the plan is first shown, so showTask runs again and the plan is
        // activated once the room exists.
        start();
        SALLEINFO salle = new SALLEINFO();
        salle.setName(name);
        dlSales.addSalle(salle, new ArrayList<>(List.of(tables)));
        onEdt(() -> app.showTask("com.telvozo.pos.sales.JPanelTable"));
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field f = JPanelTable.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(plan);
    }

    private void click(String button) throws Exception {
        this.<JButton>field(button).doClick();
    }

    private static void mouse(Component c, int id, int x, int y, int count) {
        // Delivered at once with when and modifiers 0 and popupTrigger false; count is the click
        // count, so 2 means a double click.
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, count, false));
    }

    private void clickFloor(int x, int y) throws Exception {
        // With a tool chosen, a click here places a new table at these coordinates.
        mouse(field("jPanelTables"), MouseEvent.MOUSE_CLICKED, x, y, 1);
    }

    private Component[] tablesShown() throws Exception {
        return this.<JPanel>field("jPanelTables").getComponents();
    }

    /**
     * Depth-first in component order, so index 0 is the first match and a matching container comes
     * before its children.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    // The persons label and the number label of a table on the floor.
    private static String labels(Component table) {
        // For example "[4P][3]" for 4 persons and number 3, as the tests expect.
        StringBuilder text = new StringBuilder();
        for (JLabel label : find((Container) table, JLabel.class)) {
            text.append('[').append(label.getText()).append(']');
        }
        return text.toString();
    }

    private Component shown() {
        // The window keeps only the active screen in its content pane, so index 0 is that screen.
        return app.getContentPane().getComponent(0);
    }

    @Test
    public void startOpensOnTheEmptyPlan() throws Exception {
        start();
        onEdt(() -> {
            assertEquals("Telvozo POS - Plan restaurant", app.getTitle());
            assertSame(plan, shown());
            assertEquals(0, this.<JList<?>>field("m_jListSalles").getModel().getSize());
        });
    }

    @Test
    public void newRoomIsSavedWithItsTablesAndKeptAfterRestart() throws Exception {
        start();
        onEdt(() -> {
            // add starts a new room; the table tool then places two tables and the bar tool one
            // before save writes them all.
            click("add");
            this.<JTextField>field("jTextSalle").setText("Terrasse");
            click("table");
            clickFloor(10, 20);
            clickFloor(100, 20);
            click("bar");
            clickFloor(10, 120);
            click("save");
        });
        // The second start acts as a restart: the room must come back from the database, already
        // selected.
        start();
        onEdt(() -> {
            JList<?> salles = field("m_jListSalles");
            assertEquals(1, salles.getModel().getSize());
            assertEquals("Terrasse", ((SALLEINFO) salles.getSelectedValue()).getName());
            Component[] shown = tablesShown();
            assertEquals(3, shown.length);
            assertEquals(new Point(10, 20), shown[0].getLocation());
            assertEquals(new Point(100, 20), shown[1].getLocation());
            assertEquals(new Point(10, 120), shown[2].getLocation());
            // The table placed with the bar tool holds exactly one JPanelTable.Surface.
            assertEquals(1, find((Container) shown[2], JPanelTable.Surface.class).size());
        });
    }

    @Test
    public void selectedRoomShowsItsNameAndOnlyItsTables() throws Exception {
        // Two rooms with one table each; the -1 ids make addSalle insert those tables.
        startWithRoom("Salle 1", new TableInfo(-1, 3, "rectangle", 4, 50, 60, true, 1));
        SALLEINFO salle = new SALLEINFO();
        salle.setName("Salle 2");
        dlSales.addSalle(salle, new ArrayList<>(List.of(new TableInfo(-1, 8, "cercle", 2, 200, 100, true, 1))));
        onEdt(() -> {
            // Shown again so the plan takes in Salle 2, which was added after it was shown.
            app.showTask("com.telvozo.pos.sales.JPanelTable");
            JList<?> salles = field("m_jListSalles");
            salles.setSelectedIndex(1);
            assertEquals("Salle 2", this.<JTextField>field("jTextSalle").getText());
            assertEquals(1, tablesShown().length);
            assertEquals(new Point(200, 100), tablesShown()[0].getLocation());
            // Persons label first, then number: 2 persons and table 8 give [2P][8].
            assertEquals("[2P][8]", labels(tablesShown()[0]));
            salles.setSelectedIndex(0);
            assertEquals("Salle 1", this.<JTextField>field("jTextSalle").getText());
            assertEquals(1, tablesShown().length);
            assertEquals("[4P][3]", labels(tablesShown()[0]));
            // The tables of Salle 2 cannot be read: those of Salle 1 must not stay under its name.
            con.close();
            salles.setSelectedIndex(1);
            // Reading Salle 2 now fails on the closed connection, and the plan must then show no
            // tables.
            assertEquals(0, tablesShown().length);
        });
    }

    @Test
    public void editedRoomIsSavedWithoutDoublingItsTables() throws Exception {
        startWithRoom("Salle A", new TableInfo(-1, 1, "rectangle", 2, 10, 10, true, 1));
        onEdt(() -> {
            this.<JTextField>field("jTextSalle").setText("Salle B");
            Component table = tablesShown()[0];
            // Dragging to (30,40) inside the table moves it by that offset, so from (10,10) it is
            // stored at (40,50).
            mouse(table, MouseEvent.MOUSE_DRAGGED, 30, 40, 0);
            click("table");
            clickFloor(300, 300);
            // The "Table" dialog is modal: this runs once it shows.
            List<String> seen = new ArrayList<>();
            // Queued before the double click opens the modal dialog; the dialog's own event loop
            // runs it, and pressing the first button closes the dialog so the mouse call can
            // return.
            SwingUtilities.invokeLater(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog && "Table".equals(((JDialog) window).getTitle())) {
                        List<JTextField> fields = find(window, JTextField.class);
                        // Records what the number and persons fields first show, to check that
                        // they hold the stored 1 and 2.
                        seen.add(fields.get(0).getText());
                        seen.add(fields.get(1).getText());
                        fields.get(0).setText("7");
                        fields.get(1).setText("6");
                        find(window, JButton.class).get(0).doClick();
                    }
                }
            });
            mouse(table, MouseEvent.MOUSE_CLICKED, 5, 5, 2);
            assertEquals(List.of("1", "2"), seen);
            assertEquals("[6 P][7]", labels(table));
            click("save");
        });
        // Checked through DataLogicSales after save, outside the event thread.
        List<SALLEINFO> salles = dlSales.getSalles();
        assertEquals(1, salles.size());
        assertEquals("Salle B", salles.get(0).getName());
        List<TableInfo> tables = dlSales.getTablesBySalle(salles.get(0).getId());
        // Two rows, not three: the edited table was updated in place and only the new one was
        // inserted.
        assertEquals(2, tables.size());
        assertEquals(List.of(7, 6, 40, 50), List.of(tables.get(0).getNumber(), tables.get(0).getNumber_person(), tables.get(0).getX(), tables.get(0).getY()));
        assertEquals(new Point(300, 300), new Point(tables.get(1).getX(), tables.get(1).getY()));
    }

    @Test
    public void toolResetStopsAddingTables() throws Exception {
        start();
        onEdt(() -> {
            click("table");
            // jButton1 clears the chosen tool, so the next floor click adds nothing.
            click("jButton1");
            clickFloor(50, 50);
            assertEquals(0, tablesShown().length);
        });
    }

    @Test
    public void chosenTableOpensTheTicketThenThePlanEditsAgain() throws Exception {
        startWithRoom("Salle", new TableInfo(-1, 5, "rectangle", 4, 10, 10, true, 1));
        onEdt(() -> {
            // Item 1 is Ticket, in the order JRootApp added the items.
            app.getJMenuBar().getMenu(0).getItem(1).doClick();
            Container ticket = (Container) shown();
            // The ticket's first button is the choose-table button, which raises
            // AppLocal.chooseTable and returns to the plan.
            find(ticket, JButton.class).get(0).doClick();
            assertSame(plan, shown());
            // While a table is being chosen, a single click on it reopens the ticket.
            mouse(tablesShown()[0], MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            assertSame(ticket, shown());
            assertTrue(find(ticket, JLabel.class).get(0).getText().matches("Table 5\\D+4 P"));
            // Reaching the plan from the menu after the ticket cleared the flag, so a click now
            // keeps the plan shown.
            app.getJMenuBar().getMenu(0).getItem(0).doClick();
            mouse(tablesShown()[0], MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            assertSame(plan, shown());
        });
    }

    @Test
    public void emptyNameFieldShowsGreyPlaceholder() throws Exception {
        startWithRoom("Salle");
        onEdt(() -> {
            JTextField name = field("jTextSalle");
            click("add");
            assertEquals("Nom de la salle", name.getText());
            assertEquals(Color.GRAY, name.getForeground());
            // Calling the listeners directly avoids needing real keyboard focus on the window.
            for (FocusListener l : name.getFocusListeners()) {
                l.focusGained(new FocusEvent(name, FocusEvent.FOCUS_GAINED));
            }
            // On focus the placeholder clears and the text turns black; losing focus with no text
            // brings the grey placeholder back.
            assertEquals("", name.getText());
            assertEquals(Color.BLACK, name.getForeground());
            for (FocusListener l : name.getFocusListeners()) {
                l.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
            }
            assertEquals("Nom de la salle", name.getText());
            assertEquals(Color.GRAY, name.getForeground());
        });
    }

    @Test
    public void updateSalleInsertsOnlyNewTablesAndUpdatesStoredOnes() throws Exception {
        startWithRoom("Salle", new TableInfo(-1, 1, "rectangle", 2, 10, 10, true, 1));
        int id = dlSales.getSalles().get(0).getId();
        List<TableInfo> tables = dlSales.getTablesBySalle(id);
        tables.get(0).setX(90);
        tables.add(new TableInfo(-1, 2, "cercle", 3, 20, 20, false, 4));
        SALLEINFO salle = dlSales.getSalles().get(0);
        // The first call inserts the new table and sets its id, so the second call only updates it
        // and the count stays two.
        dlSales.updateSalle(salle, tables);
        dlSales.updateSalle(salle, tables);
        List<TableInfo> stored = dlSales.getTablesBySalle(id);
        assertEquals(2, stored.size());
        assertEquals(90, stored.get(0).getX());
        // The inserted row keeps the type, active flag and status that are written only on insert.
        assertEquals(List.of("cercle", false, 4), List.of(stored.get(1).getType(), stored.get(1).isActive(), stored.get(1).getStatus()));
    }

    @Test
    public void databaseErrorReachesTheCallerAsBasicException() throws Exception {
        start();
        // Closing the shared connection makes the next query throw SQLException, which getSalles
        // turns into BasicException.
        con.close();
        assertThrows(BasicException.class, () -> dlSales.getSalles());
    }
}
