/*
 * Getter-only bean; its private fields can be filled only by reflection, such as JSON parsing.
 */
package vstc.KONTLD.bean.results;

public class PushBean {

    private String uid;
    private String alert_body;

    public String getUid() {
        return uid;
    }

    public String getAlert_body() {
        return alert_body;
    }
}
