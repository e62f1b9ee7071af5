/*
 * Three public string fields and no behavior; other code reads and writes them directly.
 */
package ir.norvarel.music.app.Model;

/**
 * A board message as the getboard JSON gives it.
 */
public class Board {
    public String msg;
    public String contact;
    public String locale;
}
