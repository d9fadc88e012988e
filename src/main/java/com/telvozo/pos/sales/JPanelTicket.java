/*
 * Shows which table AppLocal holds and offers a button back to the plan to choose one. The button
 * raises AppLocal.chooseTable before switching, and activate clears it whenever the ticket is
 * shown. The label is rebuilt on every activate from the shared AppLocal.table, so it reflects
 * whatever the plan last stored there.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.JPanelView;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

// The ticket of the chosen table.
public class JPanelTicket extends JPanel implements JPanelView, BeanFactoryApp {
    /**
     * Set by init when getBean builds the panel; the button handler uses it, so the panel has to
     * come from getBean.
     */
    protected AppView m_App;
    private final JLabel m_jTable = new JLabel();

    public JPanelTicket() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton btnChooseTable = new JButton("Choisir une table");
        btnChooseTable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Raised before switching; in the tests, a table click on the plan then brings
                // this ticket back.
                AppLocal.chooseTable = true;
                m_App.getAppUserView().showTask("com.telvozo.pos.sales.JPanelTable");
            }
        });
        add(btnChooseTable);
        add(m_jTable);
    }
    @Override
    public void init(AppView app) {
        m_App = app;
    }
    @Override
    public Object getBean(){ return this;}
    @Override
    public JComponent getComponent(){ return this;}
    @Override
    public void activate() throws BasicException {
        // Cleared on every activation, so opening the ticket from the menu also ends a table
        // choice.
        AppLocal.chooseTable = false;
        if (AppLocal.table == null) {
            m_jTable.setText("Aucune table");
        } else {
            // For example, number 5 with 4 persons gives "Table 5 : 4 P".
            m_jTable.setText("Table " + AppLocal.table.getNumber() + " : " + AppLocal.table.getNumber_person() + " P");
        }
    }
    @Override
    public boolean deactivate(){ return true;}
    @Override
    public String getTitle(){ return "Ticket";}
}
