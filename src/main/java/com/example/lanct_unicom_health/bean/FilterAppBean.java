/*
 * A plain mutable holder in which every field has a getter and a setter. Nothing is validated, so
 * checked starts false and taskType starts at 0 until they are set.
 */
package com.example.lanct_unicom_health.bean;

/**
 * One entry of the order list filter: its names, whether it is checked and the task type it
 * shows.
 */
public class FilterAppBean {
    /**
     * appname and appenname are stored exactly as given.
     */
    private String appname;
    private String appenname;
    private boolean checked;
    /**
     * Identifies which task type the entry shows.
     */
    private int taskType;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppenname() {
        return appenname;
    }

    public void setAppenname(String appenname) {
        this.appenname = appenname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
