/*
 * Holds a name string and an address string, and has no behavior.
 */
package ir.norvarel.music.app.Model;

/**
 * A payment wallet as the getcrypto JSON gives it.
 */
public class CryptoModel {
    public String name;
    public String address;
}
