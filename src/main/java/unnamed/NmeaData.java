/*
 * Parses a pair of newline-separated NMEA sentences into one position record, and can convert that
 * position through the AMap coordinate converter. parse splits the text at its first newline and
 * feeds each part to the single static NmeaParser. The parser checks framing and checksum, splits
 * the sentence on commas, and dispatches on the three-letter type to parseGga or parseRmc. Both
 * write into the same NmeaData, so the sentence parsed second overwrites any field both set,
 * notably valid. The parser's UTC Calendar is shared across all parse calls.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NmeaData {
    public long timestamp;
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    /**
     * Set by whichever GGA or RMC sentence is parsed last; a freshly built record starts invalid.
     */
    public boolean valid = false;

    public float bearing;

    /**
     * One instance serves every parse call, so its calendar state carries over from one sentence
     * to the next.
     */
    public static final NmeaParser parser = new NmeaParser();

    public static NmeaData parse(String nmea) throws ParseException {
        // Null or empty input yields null rather than an exception.
        if(nmea == null || nmea.isEmpty()) return null;
        int i = nmea.indexOf("\n");
        // The newline must come after the first character; text with no newline, or one that
        // starts with a newline, returns null. If the newline is the last character, the second
        // part is empty and parseSentence rejects it with a ParseException.
        if( i > 0 && i < nmea.length()) {
            // The first part keeps its newline because verifyChecksum requires each sentence to
            // end in '\n'. The variable names do not fix the order, since each part is dispatched
            // by its own header.
            String rmc = nmea.substring(0, i+1);
            String gga = nmea.substring(i+1);
            NmeaData data = new NmeaData();
            parser.parseSentence(rmc.getBytes(), data);
            parser.parseSentence(gga.getBytes(), data);

            return data;
        }

        return null;
    }


    /**
     * Returns null when convert throws. A failure in coord is only logged, and conversion is still
     * attempted; DPoint receives latitude first.
     */
    public DPoint toDPoint(Context context){
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            // 待转换坐标点 DPoint类型
            converter.coord(new DPoint(latitude, longitude));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 执行转换操作
        DPoint desLatLng = null;
        try {
            desLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desLatLng;
    }

    @Override
    public String toString() {
        return "NmeaData{" +
                "timestamp=" + timestamp +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", valid=" + valid +
                ", bearing=" + bearing +
                '}';
    }

    public static class NmeaParser {
        /**
         * Parsed times are read as UTC. For GGA sentences, the calendar's current value also
         * supplies the date (see parseTimestamp).
         */
        public final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);

        /**
         * Shared by every parser and set to UTC in the static block. The pattern expects a
         * six-digit day-month-year followed by a six-digit hour-minute-second.
         */
        public static final SimpleDateFormat utcFormat = new SimpleDateFormat("ddMMyyHHmmss", Locale.US);
        public static final byte lineEnd = (byte) '\n';
        public static final byte checksumStart = (byte) '*';
        public static final byte sentenceStart = (byte) '$';
        public static final String separator = ",";
        public static final int typeGga = 1;
        public static final int typeRmc = 2;
        /**
         * Factors to metres per second: 1 km/h is about 0.277778 m/s and 1 knot about 0.514444
         * m/s.
         */
        public static final float kmhToMps = 0.277778f;
        public static final float knotsToMps = 0.514444f;

        /**
         * Maps the sentence type that follows the three-character header prefix to a dispatch
         * code; unlisted types are ignored.
         */
        public static final Map<String, Integer> sentenceTypes;

        static {
            sentenceTypes = new HashMap<>();
            sentenceTypes.put("GGA", typeGga);
            sentenceTypes.put("RMC", typeRmc);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        private NmeaParser() {}

        public final int decodeHexPair(byte digit1, byte digit2) {
            // Example: '4' and 'F' decode to 4 and 15, giving (4 << 4) | 15 = 79.
            return (decodeHexDigit(digit1) << 4) | decodeHexDigit(digit2);
        }

        public final byte decodeHexDigit(byte c) {
            // Only digits and upper-case A to F are accepted. A lower-case hex digit throws
            // IllegalArgumentException, which parseSentence does not turn into a ParseException.
            if ('0' <= c && c <= '9') {
                return (byte) (c - '0');
            } else if ('A' <= c && c <= 'F') {
                return (byte) (c - 'A' + 10);
            } else {
                throw new IllegalArgumentException("Invalid ASCII hex byte");
            }
        }

        public final long parseTimestamp(String timeString, String utcDate) {
            // A time shorter than six characters, or a supplied date shorter than six, returns -1
            // instead of a timestamp.
            if (timeString.length() < 6) { return -1; }
            if (utcDate != null && utcDate.length() < 6) { return -1; }
            try {
                String dateString = utcDate;
                // With no date supplied, the date is taken from the calendar's current value. That
                // value is the last successfully parsed timestamp, or the moment the parser was
                // created if nothing has been parsed yet.
                if (utcDate == null) {
                    String currentDate = utcFormat.format(calendar.getTime());
                    dateString = currentDate.substring(0, 6);
                }
                String time = timeString;
                int dot = time.indexOf('.');
                // Fractional seconds are dropped, so '123519.50' becomes '123519' and the result
                // has whole-second precision.
                if (dot != -1) { time = time.substring(0, dot); }
                calendar.setTime(utcFormat.parse(dateString + time));
                return calendar.getTimeInMillis();
            } catch (ParseException ignored) {
                // An unparseable date or time falls back to the device's current time rather than
                // an error value.
                return System.currentTimeMillis();
            }
        }

        public final void parseGga(String[] chunks, NmeaData message) throws ParseException {
            // A GGA sentence needs at least 12 comma-separated fields before any field is read.
            if (chunks.length < 12) {
                throw new ParseException("Invalid GGA Message", chunks.length);
            }
            // A non-numeric fix-quality field throws NumberFormatException, not ParseException.
            // Any value of 1 or more marks the record valid.
            int fix = Integer.parseInt(chunks[6]);
            if (fix < 1) {
                message.valid = false;
            }else {
                message.valid = true;
            }
            // GGA carries no date, so null makes parseTimestamp borrow the date from the calendar.
            long time = parseTimestamp(chunks[1], null);
            double lat = parseCoordinate(chunks[2], chunks[3]);
            double lon = parseCoordinate(chunks[4], chunks[5]);
            double alt = parseDistance(chunks[9], chunks[10]);
            double hMsl = parseDistance(chunks[11], chunks[12]);

            message.timestamp = time;
            message.latitude = lat;
            message.longitude = lon;
            // 545.4 M and 46.9 M give 592.3. A missing field counts as -1 in this sum.
            message.altitude = alt + hMsl;
        }

        public final void parseRmc(String[] chunks, NmeaData message) throws ParseException {
            // An RMC status containing 'V' marks the record invalid; any other status, including
            // an empty one, counts as valid.
            if (chunks.length < 11) {
                throw new ParseException("Invalid RMC Message", chunks.length);
            }
            String status = chunks[2];
            if(status.contains("V")){
                message.valid = false;
            }else {
                message.valid = true;
            }
            // Field 9 holds the date, which parseTimestamp joins to the time in field 1.
            long time = parseTimestamp(chunks[1], chunks[9]);
            double lat = parseCoordinate(chunks[3], chunks[4]);
            double lon = parseCoordinate(chunks[5], chunks[6]);
            // The speed field is read as knots and converted, so 10 knots becomes about 5.14 m/s.
            float speed = parseSpeed(chunks[7], "N");   // knots
            float course  = parseBearing(chunks[8]);

            message.speed = speed;
            message.bearing = course;
        }

        public final double parseCoordinate(String coordinate, String hemisphere) {
            if (coordinate.isEmpty() || hemisphere.isEmpty()) { return -1; }
            // The two digits before the decimal point are minutes and everything before them is
            // degrees. For example, '4807.038' gives intLength 2, so the result is 48 + 7.038/60,
            // about 48.1173.
            int intLength = coordinate.indexOf('.') - 2;
            // Without a decimal point, indexOf gives -1 and intLength is negative. As with empty
            // or unparseable fields, the result is then -1.
            if (intLength < 0) { return -1; }
            try {
                // degrees plus minutes / 60
                double decimal = Double.parseDouble(coordinate.substring(0, intLength)) + Double.parseDouble(coordinate.substring(intLength))/60;

                // West and south hemispheres yield negative values.
                if (hemisphere.contains("W") || hemisphere.contains("S")) { decimal *= -1; }
                return decimal;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public final double parseDistance(String distance, String unit) {
            // An empty value or unit, an unparseable number, or a unit other than M or K all
            // return -1.
            if (distance.isEmpty() || unit.isEmpty()) { return -1; }
            try {
                double value = Double.parseDouble(distance);
                if ("M".equalsIgnoreCase(unit)) {
                    return value;
                } else if ("K".equalsIgnoreCase(unit)) {
                    return value/1000;
                }
            } catch (NumberFormatException e) { }
            return -1;
        }

        public final float parseSpeed(String speed, String unit) {
            // N means knots and K means km/h. Empty input, other units and unparseable numbers
            // return -1.
            if (speed.isEmpty() || unit.isEmpty()) { return -1; }
            try {
                float value = Float.parseFloat(speed);
                if ("N".equalsIgnoreCase(unit)) {
                    value *= knotsToMps;
                } else if ("K".equalsIgnoreCase(unit)) {
                    value *= kmhToMps;
                } else {
                    return -1;
                }
                return value;
            } catch (NumberFormatException e) { }
            return -1;
        }

        public final float parseBearing(String bearing) {
            // An empty or unparseable bearing yields -1.
            if (bearing.isEmpty()) { return -1; }
            try {
                return Float.parseFloat(bearing);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        public void parseSentence(byte[] sentence, NmeaData message) throws ParseException {
            // Fewer than four bytes cannot hold a frame; null and short input both throw
            // ParseException.
            if (sentence == null || sentence.length < 4) {
                throw new ParseException("Invalid message frame", 0);
            }
            int end = verifyChecksum(sentence);
            if (end < 0) {
                throw new ParseException("Checksum error", 0);
            }

            // Only the bytes before '*' become text, so the checksum digits and line ending never
            // appear among the fields.
            String data = new String(sentence, 0, end);
            // The -1 limit keeps trailing empty fields, so field positions stay fixed even when
            // the last fields are blank.
            String[] chunks = data.split(separator, -1);
            // The header must be exactly six characters and start with one of the four accepted
            // prefixes. Anything else is skipped without an error.
            if (chunks[0].length() != 6 ||
                    (!chunks[0].startsWith("$GN") && !chunks[0].startsWith("$GP") && !chunks[0].startsWith("$BD") && !chunks[0].startsWith("$GL"))) {
                return;
            }

            Integer type = sentenceTypes.get(chunks[0].substring(3));
            if (type == null) {
                return;
            }
            switch (type) {
                case typeGga:
                    parseGga(chunks, message);
                    break;
                case typeRmc:
                    parseRmc(chunks, message);
                    break;
            }
        }

        /**
         * Encoding sequence:
         *
         * $HHHH,D,D,D,D,D,*CC<endl>
         *
         * CC is the checksum, which is a hexadecimal value
         * XORed everything between $ and *, i.e., HHHH..D,D,D,D,D,
         *
         * @param sentence raw sentence data
         * @return start index of checksum string, -1 if not valid
         */
        public final int verifyChecksum(byte[] sentence) throws ParseException {
            // The frame must start with '$', end with '\n' and have '*' five bytes from the end.
            // That leaves room for two checksum digits plus one more byte, such as the '\r' of a
            // CRLF ending.
            if (sentence[0] != sentenceStart ||
                    sentence[sentence.length - 5] != checksumStart ||
                    sentence[sentence.length - 1] != lineEnd) {
                return -1;
            }

            // XOR every character between '$' and '*'
            int checksum = sentence[1];
            // XOR starts at the first byte after '$' and stops at the first '*'. A body of 'AB',
            // for example, gives 0x41 ^ 0x42 = 0x03, which matches checksum digits '03'.
            int i = 2;
            while (i < sentence.length) {
                byte b = sentence[i];
                if (b == checksumStart) {
                    break;
                } else {
                    checksum ^= b;
                }
                i++;
            }

            if (i >= sentence.length - 2) {
                throw new ParseException("Checksum missing from incoming message", i);
            }

            int upper = sentence[i + 1];
            int lower = sentence[i + 2];
            int value = decodeHexPair((byte) upper, (byte) lower);
            // A mismatch throws with both values. On success, the index of '*' is returned so
            // parseSentence can cut the sentence there.
            if (checksum != value) {
                throw new ParseException("Invalid checksum (" + checksum + "), expected " + value, i);
            }

            return i;
        }

    }
}
