/*
 * Holds one stored notification with every field as a String, including the created and expires
 * timestamps. NotificationsAdapter reads it to fill a row and to choose between raw and URL
 * playback.
 */
package za.co.prinotra.vigilant;

public class NotificationsModel {

    /**
     * created is read as Unix seconds in decimal text, and msgSrc "0" marks a raw-resource sound.
     */
    private String id,title,message,msgType,msgSrc,msgUrl,soundFile,active,created,expires;
    /**
     * All ten parameters are Strings, so swapping two of them still compiles; keep the order the
     * callers use.
     */
    public NotificationsModel(String id, String title, String message, String msgType,
                       String msgSrc, String msgUrl, String soundFile,
                       String active, String created, String expires) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.msgType = msgType;
        this.msgSrc = msgSrc;
        this.msgUrl = msgUrl;
        this.soundFile = soundFile;
        this.active = active;
        this.created = created;
        this.expires = expires;
    }

    public String getActive() {
        return active;
    }

    public String getCreated() {
        return created;
    }

    public String getExpires() {
        return expires;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgSrc() {
        return msgSrc;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getSoundFile() {
        return soundFile;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The adapter keeps the array it was given, so changing a model in it shows only after the
     * list redraws.
     */
    public void setActive(String active) {
        this.active = active;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setSoundFile(String soundFile) {
        this.soundFile = soundFile;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
