/*
 * Runs a background loop that keeps picking a random code from a fixed table and sends it to the
 * screen host at the default address, sleeping between sends for the delay held in
 * SampleActivity.randomRateMs. Code 1006 is sent through sendMessage as a built character-string
 * message whose speed, count and colour come from AppConfig3; every other code goes through
 * onActionSignal with value 1. start() calls stop() first, so any earlier loop is interrupted
 * before a new one begins. stop() clears the running flag and sends codes 0 and then -2, each with
 * value 0.
 */
package unnamed;

import com.lorrilin.flexiblescreen.ui.SampleActivity;

import java.util.Random;

public class ActionSignalPoster {
    /**
     * Index 10 holds the only code that takes the text-message path; the other ten are plain
     * action signals.
     */
    public static int[] actionCodes = new int[11];
    static {
        actionCodes[0] = 1;
        actionCodes[1] = 2;
        actionCodes[2] = 3;
        actionCodes[3] = 4;
        actionCodes[4] = 5;
        actionCodes[5] = 7;
        actionCodes[6] = 8;
        actionCodes[7] = 9;
        actionCodes[8] = 10;
        actionCodes[9] = 11;
        actionCodes[10] = 1006;
    }


    public static boolean isRunning() {
        return running;
    }

    public static volatile boolean running;
    public static void start() {
        stop();
        sendThread = new Thread(){
            @Override
            public void run(){
                try {
                    while (true) {
                        // The draw is uniform over all 11 entries, so code 1006 comes up about
                        // once in 11 sends.
                        int index= new Random().nextInt(actionCodes.length);
                        int actionCode=actionCodes[index];

                        if(actionCode==1006){
                            int speed= AppConfig3.secondaryRole;
                            int num=AppConfig3.primaryRole;
                            String text=TextEncoder.encode("\u793a\u4f8b\u54c1\u724c");

                            String color= ColorUtil.toRgbHex(AppConfig3.highlightColor);

                            AppManager.getScreenHost().sendMessage(ScreenConfig.getDefaultAddress(), LedJsonBuilder.buildCharacterString(actionCode,text,color,speed,num));
                        }else{
                            AppManager.getScreenHost().onActionSignal(ScreenConfig.getDefaultAddress(), actionCode,1);
                        }
                        try {
                            Thread.sleep(SampleActivity.randomRateMs);
                        } catch (InterruptedException e) {
                            // The wrapped interrupt reaches the outer catch and ends the loop,
                            // which is how stop() ends the thread while it sleeps.
                            throw new RuntimeException(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sendThread.start();
        running=true;
    }

    public static Thread sendThread;
    public static void stop(){
        // If no loop was ever started, stop() returns early and sends no reset signals.
        if (sendThread == null) return;
        sendThread.interrupt();
        sendThread = null;
        running=false;
        AppManager.getScreenHost().onActionSignal(ScreenConfig.getDefaultAddress(), 0,0);
        AppManager.getScreenHost().onActionSignal(ScreenConfig.getDefaultAddress(), -2,0);
    }
}
