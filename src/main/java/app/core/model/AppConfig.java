/*
 * Plain settings holder with a no-argument constructor and a getter and setter for each field.
 * Every field stays null until its setter runs.
 */
package app.core.model;

/**
 * Remote app settings read by the home screen: the startup alert and the policy texts.
 */
public class AppConfig {

    /**
     * The first three fields describe the startup alert: its title, link and message.
     */
    private String alertTitle;
    private String alertLink;
    private String alertMessage;
    /**
     * The remaining three hold page texts, returned exactly as stored; nothing is formatted here.
     */
    private String privacyContent;
    private String termsContent;
    private String indexContent;

    public AppConfig() {
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertLink() {
        return alertLink;
    }

    public void setAlertLink(String alertLink) {
        this.alertLink = alertLink;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getPrivacyContent() {
        return privacyContent;
    }

    public void setPrivacyContent(String privacyContent) {
        this.privacyContent = privacyContent;
    }

    public String getTermsContent() {
        return termsContent;
    }

    public void setTermsContent(String termsContent) {
        this.termsContent = termsContent;
    }

    public String getIndexContent() {
        return indexContent;
    }

    public void setIndexContent(String indexContent) {
        this.indexContent = indexContent;
    }
}
