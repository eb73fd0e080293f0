/*
 * Immutable record of id, name and insert text; name has no getter, so readers use only getID and
 * getInsert.
 */
package app.zenrevia.dev0006.object;

/**
 * One changed row from the web service: its id, name and the part of the SQL that follows
 * "insert into table ".
 */
public class ObjectService {

    private String id;
    private String name;
    private String insert;

    public ObjectService(String id, String name, String insert) {
        this.id = id;
        this.name = name;
        this.insert = insert;
    }

    public String getID() {
        return id;
    }

    public String getInsert() {
        return insert;
    }
}
