/*
 * Maps one row of the ObjEntity table for OrmLite; the database fills the generated id when the
 * row is inserted.
 */
package ir.norvarel.music.app.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One logged message: the number it went to, when (epoch milliseconds) and its outcome, e.g.
 * "SENT", "FAILED", "Whatsapp SENT".
 */
@DatabaseTable(tableName = "ObjEntity")
public class ObjEntity {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public long date;
    @DatabaseField
    public String number;
    @DatabaseField
    public String status;

    /**
     * OrmLite builds rows through this no-argument constructor, so it must remain.
     */
    public ObjEntity() {
    }
}
