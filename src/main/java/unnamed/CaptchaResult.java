package unnamed;

/** What the captcha service hands back once the user passed it; sendSms carries it to the server. */
public class CaptchaResult {

    private final String ticket;
    private final String randStr;
    private final String sign;
    private final int seed;

    public CaptchaResult(String ticket, String randStr, String sign, int seed) {
        this.ticket = ticket;
        this.randStr = randStr;
        this.sign = sign;
        this.seed = seed;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public String getSign() {
        return sign;
    }

    public int getSeed() {
        return seed;
    }
}
