/*
 * A static hide call that callers may invoke; its body is empty.
 */
package ir.norvarel.music.app.DialogBox;

/**
 * The loading box. Nothing in this app shows one, so there is never a box to hide.
 */
public class LoadBox {
    public static void Hide() {
    }
}
