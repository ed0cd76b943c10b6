/*
 * Counts elapsed time as hours, minutes and seconds, parsed from and printed as colon-separated
 * text and advanced one second per tick.
 */
package com.pelnorix.android.tracking.base.interactors;

public class TimeCounter {

    int hours = 0;
    int minutes = 0;
    int seconds = 0;

    public TimeCounter(){}

    public TimeCounter(int hours, int minutes, int seconds){
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Splits on the first two colons, e.g. "01:02:03" gives 1, 2, 3; text with fewer than two
     * colons or with non-numeric parts throws.
     */
    public static TimeCounter parse(String time) {
        int firstColon = time.indexOf(":");
        String hourString = time.substring(0, firstColon);
        int secondColon = time.indexOf(":", firstColon + 1);
        String minutesString = time.substring(time.indexOf(":") + 1, secondColon);
        String secondsString = time.substring(secondColon + 1);

        return new TimeCounter(Integer.parseInt(hourString), Integer.parseInt(minutesString), Integer.parseInt(secondsString));
    }

    public void tick(){

        // Seconds are set to -1 so that the increment below lands on 0; from 00:59:59 this gives
        // minutes 60 and then 01:00:00.
        if (seconds >= 59) {
            seconds = -1;
            minutes++;
        }

        if (minutes >= 60) {
            minutes = 0;
            hours++;
        }

        seconds++;
    }

    @Override
    public String toString() {

        // Pads each part to two digits, e.g. 5 becomes 05; values of 100 or more print in full.
        String hrs = hours < 10 ? "0" + Integer.toString(hours) : Integer.toString(hours);
        String mnts = minutes < 10 ? "0" + Integer.toString(minutes) : Integer.toString(minutes);
        String secnds = seconds < 10 ? "0" + Integer.toString(seconds) : Integer.toString(seconds);

        return hrs + ":" + mnts + ":" + secnds;
    }
}
