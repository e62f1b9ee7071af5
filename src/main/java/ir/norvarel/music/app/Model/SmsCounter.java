/*
 * Serializable record of an SMS count and two flags; new instances start with zero, isInit true,
 * isMontly false.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

public class SmsCounter implements Serializable {
    static final long serialVersionUID = 8996897740799609050L;
    public long smsCount=0;
    public boolean isInit=true;
    public boolean isMontly;
}
