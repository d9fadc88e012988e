/*
 * A room with its id and name; the no-argument constructor gives id -1.
 */
package com.telvozo.pos.ticket;

// A room of the restaurant.
public class SALLEINFO {
    /**
     * Set only by the constructors; addSalle does not write a generated id back here.
     */
    private int id;
    private String name;

    public SALLEINFO() {
        this(-1, null);
    }

    public SALLEINFO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
