/*
 * Groups the time windows set for one weekday under an id, a day and a display name, and is
 * serialized together with those windows.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the auto-answer schedule; day is a Calendar.DAY_OF_WEEK value.
 */
public class SchByDayModel implements Serializable {
    static final long serialVersionUID = 1L;
    public int id;
    public int day;
    public String name;
    /**
     * Starts empty, and getSubList returns it as it is, so callers edit it in place.
     */
    public List<SchByDaySubModel> subList = new ArrayList<>();
    private boolean selected;

    public String getName() {
        return name;
    }

    public List<SchByDaySubModel> getSubList() {
        return subList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
