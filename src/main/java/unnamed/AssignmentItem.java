/*
 * Tracks one exercise goal for a week that begins at startDate, with up to seven daily counts in
 * countDay0 to countDay6. dayIndexOf turns a Calendar into a slot by taking the whole-day distance
 * from startDate. getCountForDate reads that slot, setCountForDate adds to it through addClamped,
 * and getCompletionPercent compares the counts with goal. repeatMode 1 spreads the week over all
 * seven slots, while any other mode keeps a single running count in countDay0.
 * AssignmentItemManager uses the sync fields and table number 16.
 */
package unnamed;

import java.io.Serializable;
import java.sql.Date;
import java.util.Calendar;

public class AssignmentItem implements Syncable, Serializable {
    private Long id;
    private String startDate;
    private String name;
    private Long expertId;
    private String expertName;
    private String expertAvatar;
    private int type;
    /**
     * 1 means a goal repeated each day of the week; any other value keys everything on countDay0
     * (see dayIndexOf).
     */
    private int repeatMode;
    /**
     * Target count per day slot. 0 makes completion 100 percent, and 1 turns updates into a
     * done/not-done toggle.
     */
    private int goal;
    /**
     * Null means nothing is recorded for that slot, and it reads as 0.
     */
    private Integer countDay0;
    private Integer countDay1;
    private Integer countDay2;
    private Integer countDay3;
    private Integer countDay4;
    private Integer countDay5;
    private Integer countDay6;
    private Long serverId;
    private boolean dirty;
    private Long lastModified;


    public AssignmentItem() {
    }

    public AssignmentItem(Long id, String startDate, String name, Long expertId, String expertName, String expertAvatar, int type, int repeatMode, int goal, Integer countDay0, Integer countDay1, Integer countDay2, Integer countDay3, Integer countDay4, Integer countDay5, Integer countDay6, Long serverId, boolean dirty, Long lastModified) {
        this.id = id;
        this.startDate = startDate;
        this.name = name;
        this.expertId = expertId;
        this.expertName = expertName;
        this.expertAvatar = expertAvatar;
        this.type = type;
        this.repeatMode = repeatMode;
        this.goal = goal;
        this.countDay0 = countDay0;
        this.countDay1 = countDay1;
        this.countDay2 = countDay2;
        this.countDay3 = countDay3;
        this.countDay4 = countDay4;
        this.countDay5 = countDay5;
        this.countDay6 = countDay6;
        this.serverId = serverId;
        this.dirty = dirty;
        this.lastModified = lastModified;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getExpertId() {
        return expertId;
    }

    public void setExpertId(Long expertId) {
        this.expertId = expertId;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertAvatar() {
        return expertAvatar;
    }

    public void setExpertAvatar(String expertAvatar) {
        this.expertAvatar = expertAvatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Long getServerId() {
        return serverId;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    @Override
    public int getTableId() {
        return 16;
    }

    public Integer getCountDay0() {
        return countDay0;
    }

    public void setCountDay0(Integer countDay0) {
        this.countDay0 = countDay0;
    }

    public Integer getCountDay1() {
        return countDay1;
    }

    public void setCountDay1(Integer countDay1) {
        this.countDay1 = countDay1;
    }

    public Integer getCountDay2() {
        return countDay2;
    }

    public void setCountDay2(Integer countDay2) {
        this.countDay2 = countDay2;
    }

    public Integer getCountDay3() {
        return countDay3;
    }

    public void setCountDay3(Integer countDay3) {
        this.countDay3 = countDay3;
    }

    public Integer getCountDay4() {
        return countDay4;
    }

    public void setCountDay4(Integer countDay4) {
        this.countDay4 = countDay4;
    }

    public Integer getCountDay5() {
        return countDay5;
    }

    public void setCountDay5(Integer countDay5) {
        this.countDay5 = countDay5;
    }

    public Integer getCountDay6() {
        return countDay6;
    }

    public void setCountDay6(Integer countDay6) {
        this.countDay6 = countDay6;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Example: with repeatMode 1 and cal three days after startDate the result is countDay3, or 0
     * if that is null. With any other mode it is countDay0 for every day in the week.
     */
    public int getCountForDate(Calendar cal) {
        // Date.valueOf needs startDate in yyyy-mm-dd form and throws IllegalArgumentException
        // otherwise; dayIndexOf also throws for a day outside the week.
        Date habitDate = Date.valueOf(startDate);
        Integer countForDate = null;
        switch (dayIndexOf(cal, habitDate)) {
            case 0:
                countForDate = countDay0;
                break;
            case 1:
                countForDate = countDay1;
                break;
            case 2:
                countForDate = countDay2;
                break;
            case 3:
                countForDate = countDay3;
                break;
            case 4:
                countForDate = countDay4;
                break;
            case 5:
                countForDate = countDay5;
                break;
            case 6:
                countForDate = countDay6;
                break;
        }
        return countForDate == null ? 0 : countForDate;
    }

    /**
     * Despite the name, this adds increment to the slot rather than storing it. The slot is picked
     * the same way as in getCountForDate, and a day outside the week throws
     * IllegalArgumentException.
     */
    public void setCountForDate(Calendar cal, int increment) {
        Date habitDate = Date.valueOf(startDate);
        switch (dayIndexOf(cal, habitDate)) {
            case 0:
                countDay0 = addClamped(countDay0, increment);
                break;
            case 1:
                countDay1 = addClamped(countDay1, increment);
                break;
            case 2:
                countDay2 = addClamped(countDay2, increment);
                break;
            case 3:
                countDay3 = addClamped(countDay3, increment);
                break;
            case 4:
                countDay4 = addClamped(countDay4, increment);
                break;
            case 5:
                countDay5 = addClamped(countDay5, increment);
                break;
            case 6:
                countDay6 = addClamped(countDay6, increment);
                break;
        }
    }

    /**
     * Each slot is capped at goal before summing, so overshooting one day cannot make up for a
     * shortfall on another.
     */
    public int getCompletionPercent() {
        if (goal == 0) {
            return 100;
        } else {
            int realAmount = 0;
            if (repeatMode == 1) {
                if (countDay0 != null) {
                    realAmount += Math.min(countDay0, goal);
                }
                if (countDay1 != null) {
                    realAmount += Math.min(countDay1, goal);
                }
                if (countDay2 != null) {
                    realAmount += Math.min(countDay2, goal);
                }
                if (countDay3 != null) {
                    realAmount += Math.min(countDay3, goal);
                }
                if (countDay4 != null) {
                    realAmount += Math.min(countDay4, goal);
                }
                if (countDay5 != null) {
                    realAmount += Math.min(countDay5, goal);
                }
                if (countDay6 != null) {
                    realAmount += Math.min(countDay6, goal);
                }
                // Example: goal 3 and counts 2, 5, null, 3, 0, null, 1 cap to 2+3+0+3+0+0+1 = 9,
                // and 9 * 100 / 21 = 42 after integer division.
                return realAmount * 100 / (goal * 7);
            } else {
                if (countDay0 != null) {
                    realAmount += Math.min(countDay0, goal);
                }
                // Only countDay0 counts here; e.g. goal 3 with countDay0 5 caps to 3 and gives
                // 100.
                return realAmount * 100 / goal;
            }
        }
    }

    /**
     * With goal 1 the delta is ignored and the value flips: null or any value other than 1 becomes
     * 1, and 1 becomes 0. Otherwise delta is added to the current value (null taken as 0) and the
     * sum is floored at 0, e.g. 2 + (-5) gives 0.
     */
    private int addClamped(Integer amount, int delta) {
        Integer result;
        if (goal == 1) {
            result = amount == null || amount != 1 ? 1 : 0;
        } else {
            result = (amount == null ? 0 : amount) + delta;
            if (result < 0) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Both instants go through JulianDateUtils.julianDayFromMillis, so the offset counts whole
     * days, not hours. Example: cal six days after startDate gives 6, while seven days after gives
     * 7 and throws.
     */
    private int dayIndexOf(Calendar cal, Date date) {
        int offset = JulianDateUtils.julianDayFromMillis(cal.getTimeInMillis()) -
                JulianDateUtils.julianDayFromMillis(date.getTime());
        if (offset < 0 || offset >= 7) {
            throw new IllegalArgumentException("Date is not in rang of the week");
        }
        // The range check above still applies when repeatMode is not 1, so a date outside the week
        // throws even though slot 0 would be used.
        return repeatMode == 1 ? offset : 0;
    }

}
