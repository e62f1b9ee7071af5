/*
 * A saved number file, kept as a path, a name, a type text and an int num; it is serializable so
 * lists of such files can be stored.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

/**
 * A saved file of numbers: type is the localized R.string.excel text for .xlsx files.
 */
public class SplitFile implements Serializable {
    static final long serialVersionUID = 1L;
    public String path;
    public String name;
    public String type;
    public int num;
}
