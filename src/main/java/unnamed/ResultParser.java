/*
 * Rule order decides the command. First comes an exact choose-list sentence, then phrase
 * containment over PHRASES in array order, then navigation prefixes, the 给…打电话 pattern, call
 * prefixes, and finally SPEECH_UNKNOWN. The first rule that fits returns at once. Only navigation
 * and call commands carry a value, and that value is cut from the cleaned sentence in its original
 * case.
 */
package unnamed;

import com.lorrilin.speech.command.SQSpeechCommand;

import java.util.Locale;

/**
 * Turns a recognised sentence into the assistant's command (SQSpeechCommand): fixed phrases first,
 * then "navigate to ..." and "call ..." with the place or name as the value; anything else is
 * SPEECH_UNKNOWN. Chinese and English phrases.
 */
public class ResultParser {

    /** Phrase groups, each followed by its command; the first group containing the text wins. */
    private static final Object[][] PHRASES = {
            {SQSpeechCommand.NAVIGATION_TO_HOME_GROUP, "导航回家", "回家", "navigate home", "go home", "take me home"},
            {SQSpeechCommand.NAVIGATION_TO_COMPANY_GROUP, "去公司", "导航到公司", "go to work", "go to the office"},
            {SQSpeechCommand.NAVIGATION_TO_SCHOOL_GROUP, "去学校", "导航到学校", "go to school"},
            {SQSpeechCommand.NAVIGATION_EXIT_GROUP, "退出导航", "结束导航", "停止导航", "exit navigation", "stop navigation", "end navigation"},
            {SQSpeechCommand.COLLECT_LOCATION_GROUP, "收藏当前位置", "收藏位置", "收藏这里", "save this location", "save my location"},
            {SQSpeechCommand.ALTITUDE_GROUP, "海拔", "altitude"},
            {SQSpeechCommand.WEATHER_GROUP, "天气", "weather"},
            {SQSpeechCommand.LOCATION_GROUP, "我的位置", "我在哪", "定位", "where am i", "my location"},
            {SQSpeechCommand.MESSAGE_OPEN, "开启短信", "打开短信", "turn on message"},
            {SQSpeechCommand.MESSAGE_CLOSE, "关闭短信", "turn off message"},
            {SQSpeechCommand.CALL_OPEN, "开启来电", "打开来电", "turn on call"},
            {SQSpeechCommand.CALL_CLOSE, "关闭来电", "turn off call"},
            {SQSpeechCommand.SILENT_MODE_EXIT_GROUP, "退出静默", "退出勿扰", "关闭勿扰", "exit silent mode", "exit do not disturb"},
            {SQSpeechCommand.SILENT_MODE_ENTER_GROUP, "静默模式", "勿扰模式", "silent mode", "do not disturb"},
            {SQSpeechCommand.NOTIFICATION_OPEN, "开启通知", "打开通知", "开启应用提醒", "turn on notification"},
            {SQSpeechCommand.NOTIFICATION_CLOSE, "关闭通知", "关闭应用提醒", "turn off notification"},
            {SQSpeechCommand.LANGUAGE_SWITCH_CHINESE_GROUP, "切换中文", "切换为中文", "switch to chinese"},
            {SQSpeechCommand.LANGUAGE_SWITCH_ENGLISH_GROUP, "切换英文", "切换为英文", "switch to english"},
            {SQSpeechCommand.CALL_HANGUP_GROUP, "挂断", "拒接", "hang up", "reject the call"},
            {SQSpeechCommand.CALL_ACCEPT_GROUP, "接听", "answer the call", "pick up"},
            {SQSpeechCommand.CALL_CANCEL_GROUP, "取消呼叫", "cancel the call"},
            {SQSpeechCommand.RIDING_START_GROUP, "开始骑行", "start riding", "start a ride"},
            {SQSpeechCommand.RIDING_END_GROUP, "结束骑行", "end riding", "stop riding", "end the ride"},
    };

    private static final String[] NAVI_PREFIXES = {"导航到", "导航去", "带我去", "我要去", "navigate to ", "take me to ", "go to "};
    private static final String[] CALL_PREFIXES = {"打电话给", "呼叫", "call "};

    public AsrCommand parse(String text) {
        // Trims whitespace and removes any trailing run of full-width or ASCII punctuation, so
        // "weather?" becomes "weather"; null is treated as an empty sentence.
        String sentence = text == null ? "" : text.trim().replaceAll("[。.!！?？，,]+$", "");
        // Locale.ROOT keeps lower-casing independent of the device language; Chinese characters
        // have no case and pass through unchanged.
        String lower = sentence.toLowerCase(Locale.ROOT);
        // This exact-match test uses the cleaned but not lower-cased sentence, and it runs before
        // any phrase rule.
        if (SQSpeechCommand.GET_SPEECH_CALL_CHOOSE_LIST.contains(sentence)) {
            // Every AsrCommand keeps the raw input text, not the cleaned sentence.
            return new AsrCommand(text, SQSpeechCommand.CALL_CHOOSE, null);
        }
        // Matching is substring containment, so order settles overlaps: "exit silent mode"
        // contains "silent mode" but yields SILENT_MODE_EXIT_GROUP because that group comes first,
        // and "go to work" matches the company group before the "go to " navigation prefix is ever
        // tried.
        for (Object[] group : PHRASES) {
            for (int i = 1; i < group.length; i++) {
                if (lower.contains((String) group[i])) {
                    // group[0] is a command constant autoboxed into the Object array, hence the
                    // Integer cast.
                    return new AsrCommand(text, (Integer) group[0], null);
                }
            }
        }
        // Navigation prefixes are tried before call prefixes, so a sentence that fits both is
        // treated as navigation.
        String place = valueAfter(sentence, lower, NAVI_PREFIXES);
        if (place != null) {
            return new AsrCommand(text, SQSpeechCommand.NAVI_TO_GROUP, place);
        }
        // "给张三打电话" names the contact between the two words.
        if (sentence.startsWith("给") && sentence.endsWith("打电话") && sentence.length() > 4) {
            return new AsrCommand(text, SQSpeechCommand.CALL_TO_GROUP, sentence.substring(1, sentence.length() - 3));
        }
        String name = valueAfter(sentence, lower, CALL_PREFIXES);
        if (name != null) {
            return new AsrCommand(text, SQSpeechCommand.CALL_TO_GROUP, name);
        }
        return new AsrCommand(text, SQSpeechCommand.SPEECH_UNKNOWN, null);
    }

    private static String valueAfter(String sentence, String lower, String[] prefixes) {
        for (String prefix : prefixes) {
            // The prefix is matched on the lower-cased copy but cut from the original, so
            // "Navigate to Central Park" yields "Central Park"; since the sentence was trimmed,
            // the remainder ends in a non-space and the value is never empty.
            if (lower.startsWith(prefix) && sentence.length() > prefix.length()) {
                return sentence.substring(prefix.length()).trim();
            }
        }
        // Null tells the caller that no prefix matched, and parse moves on to its next rule.
        return null;
    }
}
