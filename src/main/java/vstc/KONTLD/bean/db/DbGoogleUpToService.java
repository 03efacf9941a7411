/*
 * Pairs an order id with its upload body; the Google test finds it by orderId.
 */
package vstc.KONTLD.bean.db;

public class DbGoogleUpToService {

    private String orderId;
    private String params;

    public DbGoogleUpToService() {
    }

    public DbGoogleUpToService(String orderId, String params) {
        this.orderId = orderId;
        this.params = params;
    }
}
