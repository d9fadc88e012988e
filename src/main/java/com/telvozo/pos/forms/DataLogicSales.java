/*
 * Reads and writes rooms and their tables through one JDBC connection that its creator supplies.
 * getSalles and getTablesBySalle turn each row into a SALLEINFO or TableInfo in ID order and wrap
 * SQL failures as BasicException. addSalle and updateSalle write the room row first, then pass its
 * id to saveTables, which inserts new tables and updates stored ones in the same pass. The write
 * methods let SQLException through unwrapped, so their callers handle both exception types.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.pos.ticket.SALLEINFO;
import com.telvozo.pos.ticket.TableInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

// The rooms and their tables in the database.
public class DataLogicSales {
    /**
     * Every method uses this connection, and it is never closed here, so the caller owns its
     * lifetime.
     */
    private final Connection m_con;

    public DataLogicSales(Connection con) {
        m_con = con;
    }

    public List<SALLEINFO> getSalles() throws BasicException {
        List<SALLEINFO> salles = new ArrayList<>();
        try (Statement st = m_con.createStatement();
                ResultSet rs = st.executeQuery("SELECT ID, NAME FROM SALLES ORDER BY ID")) {
            while (rs.next()) {
                // Rows arrive sorted by ID, so list order follows id order; an empty SALLES table
                // gives an empty list.
                salles.add(new SALLEINFO(rs.getInt("ID"), rs.getString("NAME")));
            }
        } catch (SQLException ex) {
            // Read callers catch one checked type; the tests reach this path by closing the
            // connection first.
            throw new BasicException(ex);
        }
        return salles;
    }

    public List<TableInfo> getTablesBySalle(int id) throws BasicException {
        List<TableInfo> tables = new ArrayList<>();
        // Only rows whose SALLE column equals id come back; an unknown id gives an empty list, not
        // an error.
        try (PreparedStatement ps = m_con.prepareStatement(
                "SELECT ID, NUMBER, TYPE, NUMBER_PERSON, X, Y, ACTIVE, STATUS FROM TABLES WHERE SALLE = ? ORDER BY ID")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Every stored column is read back, including TYPE, ACTIVE and STATUS, which
                    // saveTables writes only on insert.
                    tables.add(new TableInfo(rs.getInt("ID"), rs.getInt("NUMBER"), rs.getString("TYPE"), rs.getInt("NUMBER_PERSON"),
                            rs.getInt("X"), rs.getInt("Y"), rs.getBoolean("ACTIVE"), rs.getInt("STATUS")));
                }
            }
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
        return tables;
    }

    public void addSalle(SALLEINFO salle, List<TableInfo> tables) throws BasicException, SQLException {
        // Asking for generated keys is what lets the new room's id reach its tables.
        try (PreparedStatement ps = m_con.prepareStatement("INSERT INTO SALLES (NAME) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, salle.getName());
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                // Moves to the generated-key row; its first column holds the new SALLES id.
                rs.next();
                // Tables are saved under the new id, and those with id -1 get their generated ids
                // set on the objects passed in.
                saveTables(rs.getInt(1), tables);
            }
        }
    }

    /**
     * Keeps the room's id and renames it, then saves its tables under that id.
     */
    public void updateSalle(SALLEINFO salle, List<TableInfo> tables) throws BasicException, SQLException {
        try (PreparedStatement ps = m_con.prepareStatement("UPDATE SALLES SET NAME = ? WHERE ID = ?")) {
            ps.setString(1, salle.getName());
            ps.setInt(2, salle.getId());
            ps.executeUpdate();
        }
        // Runs after the rename and reuses the existing id, so stored tables are updated in place,
        // not added a second time.
        saveTables(salle.getId(), tables);
    }

    // A table not stored yet (id -1) is inserted and takes its new id; the others are updated.
    private void saveTables(int salle, List<TableInfo> tables) throws SQLException {
        // Both statements are prepared once and reused for every table; an empty list writes
        // nothing.
        try (PreparedStatement insert = m_con.prepareStatement(
                "INSERT INTO TABLES (NUMBER, NUMBER_PERSON, X, Y, SALLE, TYPE, ACTIVE, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS);
                PreparedStatement update = m_con.prepareStatement(
                "UPDATE TABLES SET NUMBER = ?, NUMBER_PERSON = ?, X = ?, Y = ? WHERE ID = ?")) {
            for (TableInfo table : tables) {
                // Parameters 1 to 4 mean the same in both statements, so they are set before the
                // branch.
                PreparedStatement ps = table.getId() == -1 ? insert : update;
                ps.setInt(1, table.getNumber());
                ps.setInt(2, table.getNumber_person());
                ps.setInt(3, table.getX());
                ps.setInt(4, table.getY());
                // Type, active and status are set only on insert. Example: a table with id -1 at
                // (20,20) is inserted and takes the generated id, so a second save of the same
                // list updates it.
                if (table.getId() == -1) {
                    ps.setInt(5, salle);
                    ps.setString(6, table.getType());
                    ps.setBoolean(7, table.isActive());
                    ps.setInt(8, table.getStatus());
                    ps.executeUpdate();
                    try (ResultSet rs = ps.getGeneratedKeys()) {
                        rs.next();
                        // Writing the id back into the object is what makes a repeated save update
                        // instead of inserting again.
                        table.setId(rs.getInt(1));
                    }
                } else {
                    // On update, parameter 5 is the WHERE id; SALLE is never changed, so a table
                    // stays in its room.
                    ps.setInt(5, table.getId());
                    ps.executeUpdate();
                }
            }
        }
    }
}
