/*
 * A basket entry that holds only a count; ModelHolder keeps the list of them.
 */
package ir.norvarel.music.app.Model;

public class BasketModel {
    public long count;
}
