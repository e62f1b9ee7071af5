/*
 * One SIM subscription, with its carrier name, an eSIM flag and a selection flag; it is
 * serializable so it can be stored.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

public class SimInfo implements Serializable {
    static final long serialVersionUID = 1L;
    public int subscriptionId;
    public String carrierName;
    public boolean isEsim;
    public boolean isSelected;
}
