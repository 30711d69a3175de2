/*
 * Holds one in-memory set of fields shared by every caller in the process: the profile values, the
 * HMS token, the title and body of the last message, a mail flag and the fields of a pending
 * delivery report. getInstance creates the object on first use and hands out the same one
 * afterwards, so a value set by one caller is what the next reader gets until it is overwritten.
 * Nothing here is persisted, so all fields go back to null or zero when the process ends.
 */
package za.co.prinotra.vigilant;

/**
 * One shared store for the profile, the last message shown and the fields of the next delivery
 * report, read and written by the activity and the message service.
 */
public class Datapool {

    /**
     * Null until the first getInstance call.
     */
    private static Datapool instance;

    private String firstName, lastName, mobileNo, channel, contactToken, hmsToken;
    private String msgTitle, msgBody;
    private int gotMail;
    private String rptLogId, rptMsgType, rptCompleteResult, rptMsgUrl;
    private long rptReceived;
    private int rptPriority;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private Datapool() {}

    /**
     * Synchronized, so two threads asking at the same moment cannot each create their own object.
     */
    public static synchronized Datapool getInstance() {
        if (instance == null) {
            instance = new Datapool();
        }
        return instance;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContactToken() {
        return contactToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }

    public void setHmsToken(String hmsToken) {
        this.hmsToken = hmsToken;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setGotMail(int gotMail) {
        this.gotMail = gotMail;
    }

    public String getRptLogId() {
        return rptLogId;
    }

    public void setRptLogId(String rptLogId) {
        this.rptLogId = rptLogId;
    }

    public String getRptMsgType() {
        return rptMsgType;
    }

    public void setRptMsgType(String rptMsgType) {
        this.rptMsgType = rptMsgType;
    }

    public String getRptCompleteResult() {
        return rptCompleteResult;
    }

    public void setRptCompleteResult(String rptCompleteResult) {
        this.rptCompleteResult = rptCompleteResult;
    }

    public String getRptMsgUrl() {
        return rptMsgUrl;
    }

    public void setRptMsgUrl(String rptMsgUrl) {
        this.rptMsgUrl = rptMsgUrl;
    }

    public long getRptReceived() {
        return rptReceived;
    }

    public void setRptReceived(long rptReceived) {
        this.rptReceived = rptReceived;
    }

    public int getRptPriority() {
        return rptPriority;
    }
}
