/*
 * Keeps each bound of the window twice: as a display string, and as separate hour and minute
 * numbers. Each setter writes only one of these forms, so a caller that changes a bound must set
 * both forms to keep them matching.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

/**
 * One time window of a day with the message that answers in it.
 */
public class SchByDaySubModel implements Serializable {
    static final long serialVersionUID = 1L;
    /**
     * A long id, separate from the int id of SchByDayModel.
     */
    public long id;
    public boolean isKeyFirst;
    public String message;
    public String startTime;
    public String endTime;
    public int startTimehourOfDay;
    public int startTimeminute;
    public int endTimehourOfDay;
    public int endTimeminute;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTimehourOfDay(int startTimehourOfDay) {
        this.startTimehourOfDay = startTimehourOfDay;
    }

    public void setStartTimeminute(int startTimeminute) {
        this.startTimeminute = startTimeminute;
    }

    public void setEndTimehourOfDay(int endTimehourOfDay) {
        this.endTimehourOfDay = endTimehourOfDay;
    }

    public void setEndTimeminute(int endTimeminute) {
        this.endTimeminute = endTimeminute;
    }
}
