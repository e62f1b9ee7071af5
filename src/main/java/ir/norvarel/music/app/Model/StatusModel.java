/*
 * Holds the single string statusDes and has no behavior.
 */
package ir.norvarel.music.app.Model;

/**
 * The verifycrypto JSON answer.
 */
public class StatusModel {
    public String statusDes;
}
