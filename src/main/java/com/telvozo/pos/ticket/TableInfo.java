/*
 * One table of a room, holding its number, seats, type, flags and position as read from or written
 * to TABLES.
 */
package com.telvozo.pos.ticket;

// A table of a room: "rectangle" for a table, "cercle" for a bar; id is -1 while it is not stored.
public class TableInfo {
    /**
     * Starts as -1 for a table not yet stored; saveTables replaces it with the generated key so
     * that later saves update the row.
     */
    private int id;
    private int number;
    /**
     * Type, active and status are final, and saveTables writes them only when it inserts a row.
     */
    private final String type;
    private int number_person;
    /**
     * x and y are the table's place on the plan; the tests compare them with component locations.
     */
    private int x;
    private int y;
    private final boolean active;
    private final int status;

    public TableInfo(int id, int number, String type, int number_person, int x, int y, boolean active, int status) {
        this.id = id;
        this.number = number;
        this.type = type;
        this.number_person = number_person;
        this.x = x;
        this.y = y;
        this.active = active;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public int getNumber_person() {
        return number_person;
    }

    public void setNumber_person(int number_person) {
        this.number_person = number_person;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isActive() {
        return active;
    }

    public int getStatus() {
        return status;
    }
}
