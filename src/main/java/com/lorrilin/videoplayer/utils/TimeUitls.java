/*
 * Turns a millisecond duration into a clock string: minutes and seconds as mm:ss, with an unpadded
 * hour prefix once the value reaches an hour.
 */
package com.lorrilin.videoplayer.utils;

import java.util.Formatter;
import java.util.Locale;

public class TimeUitls {

    public static String stringForAudioTime(long timeMs) {
        // Zero, negative values and anything of a full day or more all collapse to 00:00.
        if (timeMs<=0||timeMs>=24*60*60*1000)
            return "00:00";
        timeMs/=1000;
        int sec=(int) (timeMs%60);
        int min=(int) (timeMs/60%60);
        int hour=(int) (timeMs/3600);
        StringBuilder stringBuilder=new StringBuilder();
        Formatter mFormatter=new Formatter(stringBuilder, Locale.getDefault());
        // Example: 3,725,000 ms becomes 3725 s, so hour 1, min 2, sec 5, giving 1:02:05; 65,000 ms
        // has no hour and gives 01:05.
        if(hour>0)return mFormatter.format("%d:%02d:%02d",hour,min,sec).toString();
        else return mFormatter.format("%02d:%02d",min,sec).toString();
    }

}
