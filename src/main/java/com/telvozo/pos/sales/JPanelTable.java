/*
 * Provides a restaurant floor-plan editor: a list of rooms, a tool column for choosing table
 * shapes, and a canvas where each table is an absolutely positioned, draggable panel. Choosing a
 * room in the list loads its tables from DataLogicSales into the working list, and loadTables
 * rebuilds the canvas from that list. Clicks on the canvas add tables of the chosen shape, drags
 * move them, and double-clicks edit each table's number and seat count in a modal dialog. The save
 * button sends the room name and the whole working list to addSalle or updateSalle, then reloads
 * the catalog. The working list, the current room and the chosen shape are shared state that all
 * these handlers read and change.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.SALLEINFO;
import com.telvozo.pos.ticket.TableInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Serves as its own bean and view: getBean and getComponent return this panel. Selection events
 * from the room list arrive at two listeners, this class and the generated handler.
 */
public class JPanelTable extends JPanel implements ListSelectionListener, JPanelView, BeanFactoryApp{
    protected AppView m_App;
    protected DataLogicSystem dlSystem;
    protected DataLogicSales dlSales;
    /**
     * Shape chosen in the tool column: null, "rectangle" or "cercle". Canvas clicks add a table
     * only while it is one of the last two, and several actions reset it to null.
     */
    private String type;
    /**
     * Working list of the shown room. loadTables draws it, drags and the edit dialog change its
     * entries, and save sends it to the data layer.
     */
    private List<TableInfo> tables;
    /**
     * After a successful room load, this holds the same list object as tables, not a copy, so
     * edits through either name affect both.
     */
    private List<TableInfo> tablesDB;
    private List<SALLEINFO> salles;
    /**
     * Room being edited. Null means the next save creates a new room through addSalle rather than
     * updating one.
     */
    private SALLEINFO salleCurrent;
    /**
     * Wires this panel as an extra room-list listener and fills the name field with the grey
     * placeholder text that saveActionPerformed later checks for.
     */
    public JPanelTable() {
        initComponents();
        m_jListSalles.addListSelectionListener(this);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        type=null;
        tables=new ArrayList<>();
        jTextSalle.setText("Nom de la salle");
        jTextSalle.setForeground(Color.gray);
           // Emulates a placeholder. Gaining focus clears the hint so the user can type, and
           // losing focus with an empty field puts the grey hint back.
           jTextSalle.addFocusListener(new FocusListener() {
                @Override
                public void focusLost(FocusEvent e) {
                    if (jTextSalle.getText().isEmpty()) {
                        jTextSalle.setForeground(Color.GRAY);
                        jTextSalle.setText("Nom de la salle");
                    }
                }
                @Override
                public void focusGained(FocusEvent e) {
                    // Only the exact hint text is cleared, so a real room name already in the
                    // field is kept when it gains focus.
                    if (jTextSalle.getText().equals("Nom de la salle")) {
                        jTextSalle.setText("");
                        jTextSalle.setForeground(Color.BLACK);
                    }
                }
            });
        }
    @Override
    public void init(AppView app) throws BeanFactoryException{
        m_App = app; 
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.pos.forms.DataLogicSystem");
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.pos.forms.DataLogicSales");
        salles=new ArrayList<>();
        tables=new ArrayList<>();
        tablesDB=new ArrayList<>();
        salleCurrent=null;
        
    }
    @Override
    public Object getBean(){ return this;}
    @Override
    public JComponent getComponent(){ return this;}
    @Override
    public void activate() throws BasicException {
        loadCatalog();
    }
    @Override
    public boolean deactivate(){ return true;}
    @Override
    public String getTitle(){ return "Plan restaurant";}
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting() == false){
            int i = m_jListSalles.getSelectedIndex();
            // A cleared selection gives -1, which has no cell bounds to scroll to.
            if (i >= 0){
                Rectangle oRect = m_jListSalles.getCellBounds(i, i);
                m_jListSalles.scrollRectToVisible(oRect);
            }
        }
    }
    /**
     * Centre of a bar-style table: the panel paints its background first, then draws a 30 by 30
     * oval outline that exactly fills its 30 by 30 preferred size.
     */
    class Surface extends JPanel {

    private void doDrawing(Graphics g) {

        g.drawOval(0, 0, 30, 30);

        
    }

    @Override
    public void paintComponent(Graphics g) {

        // Calling super first fills the background colour, and the oval is drawn on top of it.
        super.paintComponent(g);
        doDrawing(g);
    }
}
    /**
     * Rebuilds the whole canvas from the tables list on every call, so each change only edits the
     * list and then calls this. Only the types "rectangle" and "cercle" are drawn, and any other
     * type is skipped silently.
     */
    public void loadTables(){
        jPanelTables.removeAll();
        for (TableInfo table : tables) {
            // A rectangle table is a green 60 by 60 tile holding a seat-count label such as "4P"
            // above a white 50 by 30 box showing the table number.
            if("rectangle".equals(table.getType())){
                JPanel panel=new JPanel(),panelTable=new JPanel();
                panel.setLayout( new FlowLayout());
                panelTable.setLayout( new BorderLayout());
                JLabel labelPersonne=new JLabel(table.getNumber_person()+"P");
                JLabel labelNumero=new JLabel(String.valueOf(table.getNumber()));
                labelNumero.setHorizontalAlignment(SwingConstants.CENTER);
                panelTable.add(labelNumero,BorderLayout.CENTER);
                panelTable.setBackground(Color.WHITE);
                panelTable.setPreferredSize(new Dimension(50, 30));
                labelPersonne.setPreferredSize(new Dimension(50, 10));
                panel.add(labelPersonne);
                panel.add(panelTable);
                panel.setBorder(BorderFactory.createLineBorder(new Color(154,205,50)));
                panel.setBackground(new Color(154,205,50));
                jPanelTables.add(panel);
                // The canvas uses a null layout, so these explicit bounds are the only placement.
                // The tile sits at the table's stored coordinates with a fixed 60 by 60 size.
                panel.setBounds(table.getX(), table.getY(), 60, 60);
                panel.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseDragged(MouseEvent me) {
                        // Drag coordinates are relative to the tile itself, so adding the tile's
                        // own location turns them into canvas coordinates. For example, with the
                        // tile at (100,50) and the cursor at (10,5) inside it, the result is
                        // (110,55), and the tile's top-left corner moves to the cursor.
                        me.translatePoint(me.getComponent().getLocation().x, me.getComponent().getLocation().y);
                        panel.setLocation(me.getX(), me.getY());
                        // Writes the new position back into the TableInfo so that the next save
                        // stores it.
                        table.setX(me.getX());
                        table.setY(me.getY());
                    }
                });
                panel.addMouseListener(new MouseListener() {
                    @Override
                    public void mouseClicked(MouseEvent me) {
                        // Swing reports a double-click as a count-1 event followed by a count-2
                        // event, so this branch also runs on the first half of a double-click.
                        if(me.getClickCount()==1){
                            if(AppLocal.chooseTable){
                            // The chosen table is passed through the shared AppLocal.table field
                            // before the ticket task is shown. view_back takes the old
                            // view_current before it is overwritten, keeping a one-step back
                            // history.
                            AppLocal.table=table;
                            m_App.getAppUserView().showTask("com.telvozo.pos.sales.JPanelTicket");
                            AppLocal.view_back=AppLocal.view_current;
                            AppLocal.view_current="com.telvozo.pos.sales.JPanelTicket";
                         }
                       }
                        if(me.getClickCount()==2){
                         // Modal dialog with no owner. setVisible at the end blocks this handler
                         // until the OK button disposes it or the user closes the window.
                         JDialog dialog=new JDialog((JFrame) null, true);
                         dialog.setTitle("Table");
                         try {
                           dialog.setIconImage(ImageIO.read(getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));
                         } catch (IOException ex) {
                          Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                         }
                         dialog.setPreferredSize(new Dimension(400, 200));
                         JPanel panelBody=new JPanel(),panelNumero=new JPanel(),panelPerson=new JPanel();
                         panelBody.setLayout(new FlowLayout());
                         panelNumero.setLayout(new FlowLayout());
                         panelPerson.setLayout(new FlowLayout());
                         JLabel titleNumber=new JLabel("Numéro table"),titlePersone=new JLabel("Nombre des personnes");
                         JTextField textNumber=new JTextField(),textPerso=new JTextField();
                         JButton btnOK=new JButton("OK");
                          // A number of -1 means the table has no number yet, so the field starts
                          // empty instead of showing -1. The seat count is handled the same way.
                          if(table.getNumber()!=-1){
                             textNumber.setText(String.valueOf(table.getNumber()));
                         }
                         if(table.getNumber_person()!=-1){
                             textPerso.setText(String.valueOf(table.getNumber_person()));
                         }
                         btnOK.addActionListener(new ActionListener() {
                             @Override
                             public void actionPerformed(ActionEvent ae) {
                                 try {
                                     // Both fields are parsed before either setter runs, so input
                                     // such as "12" and "" throws on the second parse and leaves
                                     // the table unchanged. The early return keeps the dialog open
                                     // for correction.
                                     int number=Integer.parseInt(textNumber.getText()),person=Integer.parseInt(textPerso.getText());
                                     table.setNumber(number);
                                     table.setNumber_person(person);
                                 } catch (NumberFormatException ex) {
                                     return;
                                 }
                                 // The labels are refreshed from the text fields. The seat label
                                 // then reads "4 P", with a space, unlike the "4P" format used
                                 // when the tile is built.
                                 labelPersonne.setText(textPerso.getText()+" P");
                                 labelNumero.setText(textNumber.getText());
                                 dialog.dispose();
                             }
                         });
                         titlePersone.setPreferredSize(new Dimension(150, 50));
                         titleNumber.setPreferredSize(new Dimension(150, 50));
                         textNumber.setPreferredSize(new Dimension(100, 50));
                         textPerso.setPreferredSize(new Dimension(100, 50));
                         panelNumero.add(titleNumber);
                         panelNumero.add(textNumber);
                         panelPerson.add(titlePersone);
                         panelPerson.add(textPerso);
                         btnOK.setPreferredSize(new Dimension(300, 50));
                         panelPerson.setPreferredSize(new Dimension(300, 50));
                         panelNumero.setPreferredSize(new Dimension(300, 50));
                         panelBody.add(panelNumero);
                         panelBody.add(panelPerson);
                         panelBody.add(btnOK);
                         dialog.add(panelBody,BorderLayout.CENTER);
                         dialog.pack();
                         dialog.setLocationRelativeTo(null); 
                         dialog.setVisible(true);
                        }
                            
                     }
                    @Override
                    public void mouseReleased(MouseEvent me) {
                        
                    }
                    @Override
                    public void mouseEntered(MouseEvent me) {
                        
                    }
                    @Override
                    public void mouseExited(MouseEvent me) {
                        
                    }
                    @Override
                    public void mousePressed(MouseEvent me) {
                        
                    }

                });
            }
            // The circle, or bar, variant repeats the rectangle logic, including the drag,
            // single-click and double-click edit behaviour. The only difference is that its centre
            // is a 30 by 30 Surface drawn as an oval on a green background.
            if("cercle".equals(table.getType())){
                JPanel panel=new JPanel();
                Surface panelBar=new Surface();
                panel.setLayout( new FlowLayout(FlowLayout.CENTER));
                panelBar.setLayout( new BorderLayout());
                JLabel labelPersonne=new JLabel(table.getNumber_person()+"P");
                JLabel labelNumero=new JLabel(String.valueOf(table.getNumber()));
                labelNumero.setHorizontalAlignment(SwingConstants.CENTER);
                panelBar.add(labelNumero,BorderLayout.CENTER);
                panelBar.setBackground(new Color(154,205,50));
                panelBar.setPreferredSize(new Dimension(30, 30));
                labelPersonne.setPreferredSize(new Dimension(50, 10));
                panel.add(labelPersonne);
                panel.add(panelBar);
                panel.setBorder(BorderFactory.createLineBorder(new Color(154,205,50)));
                panel.setBackground(new Color(154,205,50));
                jPanelTables.add(panel);
                panel.setBounds(table.getX(), table.getY(), 60, 60);
                // Same drag mapping as the rectangle tile: the cursor is converted to canvas
                // coordinates, then the tile and its stored X and Y both follow it.
                panel.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseDragged(MouseEvent me) {
                        me.translatePoint(me.getComponent().getLocation().x, me.getComponent().getLocation().y);
                        panel.setLocation(me.getX(), me.getY());
                        table.setX(me.getX());
                        table.setY(me.getY());
                    }
                });
                 panel.addMouseListener(new MouseListener() {
                    @Override
                    public void mouseClicked(MouseEvent me) {
                        if(me.getClickCount()==1){
                            if(AppLocal.chooseTable){
                            AppLocal.table=table;
                            m_App.getAppUserView().showTask("com.telvozo.pos.sales.JPanelTicket");
                            AppLocal.view_back=AppLocal.view_current;
                            AppLocal.view_current="com.telvozo.pos.sales.JPanelTicket";
                         }}
                       // Opens the same modal number and seat-count editor as the rectangle
                       // branch, bound to this tile's labels.
                       if(me.getClickCount()==2){
                           JDialog dialog=new JDialog((JFrame) null, true);
                         dialog.setTitle("Table");
                         try {
                           dialog.setIconImage(ImageIO.read(getClass().getClassLoader().getResourceAsStream("com/telvozo/images/favicon.png")));
                         } catch (IOException ex) {
                          Logger.getLogger(JPanelTicket.class.getName()).log(Level.SEVERE, null, ex);
                         }
                         dialog.setPreferredSize(new Dimension(400, 200));
                         JPanel panelBody=new JPanel(),panelNumero=new JPanel(),panelPerson=new JPanel();
                         panelBody.setLayout(new FlowLayout());
                         panelNumero.setLayout(new FlowLayout());
                         panelPerson.setLayout(new FlowLayout());
                         JLabel titleNumber=new JLabel("Numéro table"),titlePersone=new JLabel("Nombre des personnes");
                         JTextField textNumber=new JTextField(),textPerso=new JTextField();
                         JButton btnOK=new JButton("OK");
                         if(table.getNumber()!=-1){
                             textNumber.setText(String.valueOf(table.getNumber()));
                         }
                         if(table.getNumber_person()!=-1){
                             textPerso.setText(String.valueOf(table.getNumber_person()));
                         }
                         btnOK.addActionListener(new ActionListener() {
                             @Override
                             public void actionPerformed(ActionEvent ae) {
                                 try {
                                     // As in the rectangle dialog, a parse failure in either field
                                     // leaves the table untouched and keeps the dialog open.
                                     int number=Integer.parseInt(textNumber.getText()),person=Integer.parseInt(textPerso.getText());
                                     table.setNumber(number);
                                     table.setNumber_person(person);
                                 } catch (NumberFormatException ex) {
                                     return;
                                 }
                                 labelPersonne.setText(textPerso.getText()+" P");
                                 labelNumero.setText(textNumber.getText());
                                 dialog.dispose();
                             }
                         });
                         titlePersone.setPreferredSize(new Dimension(150, 50));
                         titleNumber.setPreferredSize(new Dimension(150, 50));
                         textNumber.setPreferredSize(new Dimension(100, 50));
                         textPerso.setPreferredSize(new Dimension(100, 50));
                         panelNumero.add(titleNumber);
                         panelNumero.add(textNumber);
                         panelPerson.add(titlePersone);
                         panelPerson.add(textPerso);
                         btnOK.setPreferredSize(new Dimension(300, 50));
                         panelPerson.setPreferredSize(new Dimension(300, 50));
                         panelNumero.setPreferredSize(new Dimension(300, 50));
                         panelBody.add(panelNumero);
                         panelBody.add(panelPerson);
                         panelBody.add(btnOK);
                         dialog.add(panelBody,BorderLayout.CENTER);
                         dialog.pack();
                         dialog.setLocationRelativeTo(null); 
                         dialog.setVisible(true);
                     }
                     }
                    @Override
                    public void mouseReleased(MouseEvent me) {
                        
                    }
                    
                    @Override
                    public void mouseEntered(MouseEvent me) {
                        
                    }
                    @Override
                    public void mouseExited(MouseEvent me) {
                        
                    }
                    @Override
                    public void mousePressed(MouseEvent me) {
                        
                    }

                });
            }
        }
        // After removeAll and add on a null-layout container, validate and repaint are needed so
        // that removed tiles disappear and new ones appear at once.
        jPanelTables.validate();
        jPanelTables.repaint();
    }
    /**
     * Clears the tool and the canvas, fetches every room, and installs a fresh renderer and model
     * on the list. Selecting row 0 then fires the selection listeners, which load that room's
     * tables, so after a save the first room is shown, not necessarily the one just saved.
     */
    public void loadCatalog() throws BasicException {
       type=null;
       jPanelTables.removeAll();
       salles=dlSales.getSalles();  
       m_jListSalles.setCellRenderer(new SmallSalleRenderer());
       m_jListSalles.setModel(new SallesListModel(salles));
        if (m_jListSalles.getModel().getSize() != 0) {
            m_jListSalles.setSelectedIndex(0);
        }
    }
    /**
     * Renders each room row by its name. The row value must be a SALLEINFO, or the cast fails.
     */
    private class SmallSalleRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Passing null to the superclass sets up selection colours and borders without using
            // the object's toString text, which setText then replaces with the room name.
            super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);

            SALLEINFO salle = (SALLEINFO) value;
            setText(salle.getName());                    
          
            return this;
        }
    }

    /**
     * Read-only list model over the rooms list it is given. Size and elements are read from that
     * list on each call, and no change events are fired.
     */
    private class SallesListModel extends AbstractListModel {
        private final List m_aSalles;           
        public SallesListModel(List aSalles) {
            m_aSalles = aSalles;
        }
        @Override
        public int getSize() {
            return m_aSalles.size();
        }
        @Override
        public Object getElementAt(int i) {
            return m_aSalles.get(i);
        }     
    }
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelOutils = new JPanel();
        table = new JButton();
        bar = new JButton();
        jLabel2 = new JLabel();
        jSeparator1 = new JSeparator();
        jButton1 = new JButton();
        jPanelSalle = new JPanel();
        jPanel2 = new JPanel();
        jTextSalle = new JTextField();
        save = new JButton();
        jPanelTables = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        m_jListSalles = new JList<>();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        add = new JButton();

        setLayout(new BorderLayout());

        jPanelOutils.setBorder(BorderFactory.createLineBorder(new Color(0, 153, 255)));
        jPanelOutils.setPreferredSize(new Dimension(100, 0));
        // The tool column uses absolute positions: each button is placed at x 10 with a 70 by 30
        // size, stacked from y 60 downwards.
        jPanelOutils.setLayout(new AbsoluteLayout());

        table.setBackground(new Color(218, 223, 225));
        table.setText("Table");
        table.setFocusPainted(false);
        table.setRequestFocusEnabled(false);
        table.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tableActionPerformed(evt);
            }
        });
        jPanelOutils.add(table, new AbsoluteConstraints(10, 100, 70, 30));

        bar.setBackground(new Color(218, 223, 225));
        bar.setText("Bar");
        bar.setFocusPainted(false);
        bar.setRequestFocusEnabled(false);
        bar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                barActionPerformed(evt);
            }
        });
        jPanelOutils.add(bar, new AbsoluteConstraints(10, 140, 70, 30));

        jLabel2.setText("Outils");
        jPanelOutils.add(jLabel2, new AbsoluteConstraints(20, 20, -1, -1));
        jPanelOutils.add(jSeparator1, new AbsoluteConstraints(10, 40, 80, 10));

        jButton1.setBackground(new Color(218, 223, 225));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/refresh.png"))); // NOI18N
        jButton1.setFocusPainted(false);
        jButton1.setRequestFocusEnabled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanelOutils.add(jButton1, new AbsoluteConstraints(10, 60, 70, 30));

        add(jPanelOutils, BorderLayout.LINE_START);

        jPanelSalle.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanelSalleMouseClicked(evt);
            }
        });
        jPanelSalle.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(10, 50));

        jTextSalle.setPreferredSize(new Dimension(200, 40));
        jTextSalle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextSalleActionPerformed(evt);
            }
        });
        jPanel2.add(jTextSalle);

        save.setBackground(new Color(218, 223, 225));
        save.setText("Sauvegarder");
        save.setFocusable(false);
        save.setPreferredSize(new Dimension(110, 40));
        save.setRequestFocusEnabled(false);
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });
        jPanel2.add(save);

        jPanelSalle.add(jPanel2, BorderLayout.PAGE_START);

        jPanelTables.setBorder(BorderFactory.createEtchedBorder());
        jPanelTables.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanelTablesMouseClicked(evt);
            }
        });
        // The canvas needs a null layout so that the setBounds and setLocation calls in loadTables
        // and the drag handlers decide where tiles sit.
        jPanelTables.setLayout(null);
        jPanelSalle.add(jPanelTables, BorderLayout.CENTER);

        add(jPanelSalle, BorderLayout.CENTER);

        jPanel3.setPreferredSize(new Dimension(200, 10));
        jPanel3.setLayout(new BorderLayout());

        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        m_jListSalles.setFont(new Font("Arial", 0, 12)); // NOI18N
        m_jListSalles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_jListSalles.setFocusable(false);
        // Generated listener that loads the selected room. It runs alongside the valueChanged
        // listener added in the constructor, which only scrolls.
        m_jListSalles.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                m_jListSallesValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(m_jListSalles);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setMinimumSize(new Dimension(10, 50));
        jPanel1.setPreferredSize(new Dimension(10, 50));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Les salles");
        jPanel1.add(jLabel1);

        add.setBackground(new Color(218, 223, 225));
        add.setIcon(new ImageIcon(getClass().getResource("/com/telvozo/images/add.png"))); // NOI18N
        add.setFocusPainted(false);
        add.setPreferredSize(new Dimension(40, 40));
        add.setRequestFocusEnabled(false);
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });
        jPanel1.add(add);

        jPanel3.add(jPanel1, BorderLayout.PAGE_START);

        add(jPanel3, BorderLayout.LINE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Picks the rectangle tool, after which each click on empty canvas adds a rectangle table.
     */
    private void tableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tableActionPerformed
        type="rectangle";
    }//GEN-LAST:event_tableActionPerformed

    /**
     * Picks the circle tool, which produces the bar-style tables drawn with Surface.
     */
    private void barActionPerformed(ActionEvent evt) {//GEN-FIRST:event_barActionPerformed
        type="cercle";
    }//GEN-LAST:event_barActionPerformed

    /**
     * Empty handler: clicks on the room area outside the canvas do nothing.
     */
    private void jPanelSalleMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelSalleMouseClicked
        
    }//GEN-LAST:event_jPanelSalleMouseClicked

    private void m_jListSallesValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_m_jListSallesValueChanged
               // Ignores intermediate selection events while the user is still dragging, and runs
               // once the selection is final.
               if ((evt.getValueIsAdjusting() == false)) {
            SALLEINFO salle = (SALLEINFO) m_jListSalles.getSelectedValue();
                    // A cleared selection gives null and leaves the current room and canvas as
                    // they were.
                    if (salle != null){
                        salleCurrent=salle; 
                        jTextSalle.setText(salle.getName());                   
                        jTextSalle.setForeground(Color.BLACK);
                        try {
                            // After this, tables and tablesDB refer to the same list returned by
                            // getTablesBySalle.
                            tablesDB=dlSales.getTablesBySalle(salle.getId());
                            tables=tablesDB;
                        } catch (BasicException ex) {
                            Logger.getLogger(JPanelTable.class.getName()).log(Level.SEVERE, null, ex);
                            // On a load failure the canvas for this room is shown empty, but
                            // salleCurrent still points at the room, so a save would update it
                            // with an empty table list.
                            tables=new ArrayList<>();
                        }
                        loadTables();
                        // Resets the tool after each room switch so that a stray canvas click does
                        // not add a table to the newly loaded room.
                        type=null;
                    }
        }
    }//GEN-LAST:event_m_jListSallesValueChanged

    /**
     * Starts a new, unsaved room. Clearing salleCurrent sends the next save to addSalle, and the
     * placeholder text forces a name to be typed before saving.
     */
    private void addActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addActionPerformed
        salleCurrent=null;
        jTextSalle.setText("Nom de la salle");
        jTextSalle.setForeground(Color.gray);
        // Empties the working list in place rather than replacing it, so any list sharing this
        // object, such as tablesDB, is emptied too.
        tables.clear();
        loadTables();
    }//GEN-LAST:event_addActionPerformed

    /**
     * Adds a table of the chosen shape at the click position on the canvas, then redraws. With no
     * tool chosen, clicks are ignored.
     */
    private void jPanelTablesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanelTablesMouseClicked
        if("rectangle".equals(type)){
            tables.add(new TableInfo(-1, 0, "rectangle", 0,evt.getX(),evt.getY(),true,1));
            loadTables();
        }
        if("cercle".equals(type)){
            tables.add(new TableInfo(-1, 0, "cercle", 0,evt.getX(),evt.getY(),true,1));
            loadTables();
        }
    }//GEN-LAST:event_jPanelTablesMouseClicked

    private void saveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        // A field still showing the placeholder has no real name, so the save is refused and focus
        // is moved to the field. Focus then clears the hint through the focus listener.
        if(jTextSalle.getText().equals("Nom de la salle")){
            jTextSalle.requestFocusInWindow();
            return;
        }
        // No current room means a new one: a fresh SALLEINFO is named from the field and stored
        // with the working tables through addSalle.
        if(salleCurrent==null){
            SALLEINFO salle=new SALLEINFO();
            salle.setName(jTextSalle.getText());
           try {
                dlSales.addSalle(salle,tables);
                new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION,"Salle ajouté." ,1500, NPosition.BOTTOM_RIGHT);
               // A successful save reloads the whole catalog, which also reselects the first room
               // and reloads its tables from the database.
               loadCatalog();
            } catch (BasicException | SQLException ex) {
                Logger.getLogger(JPanelTable.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement de la salle.", "Erreur", JOptionPane.ERROR_MESSAGE);
            }
        }
        else{
            // An existing room is renamed in place, then updateSalle receives it together with the
            // whole working list, including tables that were added, moved or edited.
            salleCurrent.setName(jTextSalle.getText());
            try {
                dlSales.updateSalle(salleCurrent,tables);
                new NotifyWindow(new JFrame(), NotifyType.SUCCESS_NOTIFICATION,"Salle Modifié." ,1500, NPosition.BOTTOM_RIGHT);
                loadCatalog();
            } catch (BasicException | SQLException  ex) {
                Logger.getLogger(JPanelTable.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement de la salle.", "Erreur", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_saveActionPerformed

    /**
     * Empty handler: pressing Enter in the name field does not save.
     */
    private void jTextSalleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextSalleActionPerformed
    }//GEN-LAST:event_jTextSalleActionPerformed

    /**
     * The refresh button only clears the chosen tool, so later canvas clicks stop adding tables.
     * It does not reload any data.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        type=null;
    }//GEN-LAST:event_jButton1ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton add;
    private JButton bar;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanelOutils;
    private JPanel jPanelSalle;
    private JPanel jPanelTables;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JTextField jTextSalle;
    private JList m_jListSalles;
    private JButton save;
    private JButton table;
    // End of variables declaration//GEN-END:variables

}
