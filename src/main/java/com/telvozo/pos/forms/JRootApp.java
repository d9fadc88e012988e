/*
 * Runs the point-of-sale window on one JDBC connection: it runs the schema script, registers the
 * sales data bean, builds the menu and opens on the restaurant plan. Screens and data beans are
 * fetched by class name through getBean, which builds a missing one by reflection and caches it,
 * so each name maps to one shared instance. showTask asks the current screen to deactivate,
 * activates the new one and swaps it into the content pane.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

// The main window: opens the database, gives the beans and shows the screens.
public class JRootApp extends JFrame implements AppView, AppUserView {
    /**
     * Keyed by class name; the first request for a name fixes the instance that every later
     * request gets.
     */
    private final Map<String, Object> m_beans = new HashMap<>();
    /**
     * Null until the first successful showTask.
     */
    private JPanelView m_view = null;

    public JRootApp(Connection con) throws SQLException {
        try (Statement st = con.createStatement()) {
            // RUNSCRIPT is an H2 command that loads the schema from the classpath; it runs each
            // time a window is built, including on a database that already holds data.
            st.execute("RUNSCRIPT FROM 'classpath:/com/telvozo/pos/scripts/schema.sql'");
        }
        // Registered up front because DataLogicSales needs the connection and has no no-argument
        // constructor for getBean's reflection.
        m_beans.put("com.telvozo.pos.forms.DataLogicSales", new DataLogicSales(con));
        JMenu menu = new JMenu("Menu");
        addTask(menu, "Plan restaurant", "com.telvozo.pos.sales.JPanelTable");
        addTask(menu, "Ticket", "com.telvozo.pos.sales.JPanelTicket");
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1024, 700);
        // Opening on the plan means JPanelTable is first built through getBean here.
        showTask("com.telvozo.pos.sales.JPanelTable");
    }

    private void addTask(JMenu menu, String title, String className) {
        JMenuItem item = new JMenuItem(title);
        // Each item captures its class name, so its screen is built on the first click, not when
        // the menu is made.
        item.addActionListener(evt -> showTask(className));
        menu.add(item);
    }

    @Override
    public Object getBean(String className) throws BeanFactoryException {
        Object bean = m_beans.get(className);
        if (bean == null) {
            try {
                // Needs a no-argument constructor; any reflective failure becomes
                // BeanFactoryException.
                bean = Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new BeanFactoryException(ex);
            }
            // A BeanFactoryApp gets this window and may return a different object to store;
            // JPanelTicket returns itself.
            if (bean instanceof BeanFactoryApp) {
                ((BeanFactoryApp) bean).init(this);
                bean = ((BeanFactoryApp) bean).getBean();
            }
            // Cached under the requested name, so init runs once per name.
            m_beans.put(className, bean);
        }
        return bean;
    }

    @Override
    public AppUserView getAppUserView() {
        return this;
    }

    @Override
    public void showTask(String className) {
        try {
            JPanelView view = (JPanelView) getBean(className);
            // If the current screen refuses, nothing changes. Asking for the screen already shown
            // still runs its deactivate and activate.
            if (m_view != null && !m_view.deactivate()) {
                return;
            }
            // Activate runs before the swap, so if it throws, the old screen stays shown and
            // m_view is unchanged, though that screen has already been deactivated.
            view.activate();
            m_view = view;
            getContentPane().removeAll();
            getContentPane().add(view.getComponent(), BorderLayout.CENTER);
            setTitle("Telvozo POS - " + view.getTitle());
            // Revalidate and repaint make the new content appear at once.
            getRootPane().revalidate();
            repaint();
        } catch (BeanFactoryException | BasicException ex) {
            // Failures are only logged, and the window keeps its previous screen.
            Logger.getLogger(JRootApp.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String[] args) throws SQLException {
        // The telvozo.db.url system property overrides the default H2 file database under the
        // user's home folder.
        String url = System.getProperty("telvozo.db.url", "jdbc:h2:~/.telvozo/telvozopos");
        new JRootApp(DriverManager.getConnection(url)).setVisible(true);
    }
}
