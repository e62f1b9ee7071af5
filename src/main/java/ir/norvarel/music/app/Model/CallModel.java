/*
 * Carries no fields, only a fixed serialVersionUID, so stored lists keep reading back.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

/**
 * Entry of the "callmodel" and "smsreceived" lists that Serialize caps.
 */
public class CallModel implements Serializable {
    static final long serialVersionUID = 1L;
}
